// Stand-in for SmartImageView's completion listener (named com.loopj.android.image.e here), which is not
// served: a() is called once the image is set.
package com.loopj.android.image;

public class e {
    public void a() {
    }
}
