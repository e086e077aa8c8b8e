// Stand-in for SmartImageView (com.loopj.android.image), which is not served: setImageUrl loads the
// image from its URL on a worker thread, shows it and then calls the listener.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SmartImageView extends ImageView {
    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String url, final e listener) {
        // Each call starts its own thread and keeps no image cache, unlike SmartImageView, which
        // caches the images it loads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
                final Bitmap loaded = bitmap;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            setImageBitmap(loaded);
                            if (listener != null) {
                                listener.a();
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
