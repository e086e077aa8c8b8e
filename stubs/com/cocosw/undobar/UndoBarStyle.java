// Stand-in for the undo bar library's style (com.cocosw.undobar), which is not served: the button's icon,
// its text, the background and how long the bar stays; a(in, out) sets the animations.
package com.cocosw.undobar;

import android.view.animation.Animation;

public class UndoBarStyle {
    final int icon;
    final int title;
    final int background;
    final long duration;
    Animation inAnimation;
    Animation outAnimation;

    public UndoBarStyle(int icon, int title, int background, long duration) {
        this.icon = icon;
        this.title = title;
        this.background = background;
        this.duration = duration;
    }

    public UndoBarStyle a(Animation in, Animation out) {
        inAnimation = in;
        outAnimation = out;
        return this;
    }
}
