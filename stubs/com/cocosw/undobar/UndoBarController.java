// Stand-in for the undo bar library (com.cocosw.undobar), which is not served: UndoBar shows a bar with the
// message and an undo button at the bottom of the activity, calls the listener on undo and hides itself
// when its time is up. a(CharSequence) message, a(o) listener, a(boolean) translucent, a(style), a() show.
package com.cocosw.undobar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UndoBarController extends LinearLayout {
    final TextView message;
    final Button undo;

    UndoBarController(Activity activity) {
        super(activity);
        setOrientation(HORIZONTAL);
        message = new TextView(activity);
        undo = new Button(activity);
        addView(message, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(undo);
    }

    void hide() {
        if (outAnimation != null) {
            startAnimation(outAnimation);
        }
        setVisibility(GONE);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    android.view.animation.Animation outAnimation;

    public static class UndoBar {
        final Activity activity;
        CharSequence text;
        o listener;
        UndoBarStyle style;

        public UndoBar(Activity activity) {
            this.activity = activity;
        }

        public UndoBar a(CharSequence text) {
            this.text = text;
            return this;
        }

        public UndoBar a(o listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The flag is dropped here, so the bar never makes room for a translucent navigation bar
         * as the library's bar does.
         */
        public UndoBar a(boolean translucent) {
            return this;
        }

        public UndoBar a(UndoBarStyle style) {
            this.style = style;
            return this;
        }

        public UndoBarController a() {
            // Every call adds a new bar to the content view, whereas the library reuses one bar
            // per activity. Two calls here leave two bars overlapping at the bottom.
            final UndoBarController bar = new UndoBarController(activity);
            bar.message.setText(text);
            if (style != null) {
                bar.undo.setText(style.title);
                bar.undo.setCompoundDrawablesWithIntrinsicBounds(style.icon, 0, 0, 0);
                bar.setBackgroundResource(style.background);
                bar.outAnimation = style.outAnimation;
            }
            bar.undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bar.hide();
                    if (listener != null) {
                        // The listener always gets a null token here, where the library passes the
                        // token that was set on the bar.
                        listener.b(null);
                    }
                }
            });
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            if (style != null && style.inAnimation != null) {
                bar.startAnimation(style.inAnimation);
            }
            bar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bar.hide();
                }
            }, style != null ? style.duration : 2000);
            return bar;
        }
    }
}
