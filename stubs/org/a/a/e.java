// Stand-in for the HTML text view library (named org.a.a.e here), which is not served: a(html, forgiving)
// sets the HTML as styled text with the platform's Html.
package org.a.a;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class e extends TextView {
    public e(Context context) {
        super(context);
    }

    public e(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public e(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void a(String html, boolean forgiving) {
        setText(Html.fromHtml(html == null ? "" : html), BufferType.SPANNABLE);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
