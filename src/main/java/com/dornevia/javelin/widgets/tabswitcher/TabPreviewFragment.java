/*
 * Shows a 90 dp square snapshot of one tab's BrowserWebView and holds that tab's url, title and
 * position. onCreateView inflates the layout and calls initFragment, which sets the position as
 * the root view's id and draws the snapshot from the web view's drawing cache. cleanup later
 * recycles the snapshot bitmaps.
 */
package com.dornevia.javelin.widgets.tabswitcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.common.AppUtils;
import com.dornevia.javelin.custom.BrowserWebView;

public class TabPreviewFragment extends Fragment {
    /**
     * Root view from onCreateView. It is null before that, so getImageView and initFragment need
     * onCreateView to have run first.
     */
    private View holder;
    final Integer position;
    BrowserWebView webView;
    /**
     * Scaled snapshot owned by this fragment; cleanup recycles it and sets it to null.
     */
    Bitmap screenieBitmap;
    String title;
    String url;

    /**
     * The framework recreates an attached fragment through this constructor after a rotation or a
     * process restore. Such a preview has no tab, so it shows no thumbnail.
     */
    public TabPreviewFragment() {
        this(null, null, null, View.NO_ID);
    }

    public TabPreviewFragment(BrowserWebView webView, String url, String title,
                              Integer position) {
        this.webView = webView;
        this.url = url;
        this.title = title;
        this.position = position;
    }

    public Integer getPosition() {
        return position;
    }

    public BrowserWebView getWebView() {
        return webView;
    }

    public void setWebView(BrowserWebView webView) {
        this.webView = webView;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        holder = inflater.inflate(R.layout.fragment_tab_preview, container,
                false);
        initFragment();
        return holder;
    }

    public ImageView getImageView() {
        return (ImageView) holder.findViewById(R.id.tab_screenie);
    }

    public void initFragment() {
        // The id is set before the web view check, so a preview without a tab still takes its
        // position, View.NO_ID, as its id.
        holder.setId(position);
        ImageView imageView = (ImageView) holder.findViewById(R.id.tab_screenie);

        // Without a web view, the image keeps whatever the layout gives it.
        if (webView == null) return;

        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache(true);

        // getDrawingCache returns null when no cache could be built, and a recycled bitmap cannot
        // be scaled, so in either case no snapshot is shown.
        if (webView.getDrawingCache(true) != null && !webView.getDrawingCache(true).isRecycled()) {
            // Scales to a 90 dp by 90 dp square with filtering, whatever the web view's aspect
            // ratio.
            screenieBitmap = Bitmap.createScaledBitmap(webView.getDrawingCache(true), AppUtils.dpToPixels(webView.activity, 90), AppUtils.dpToPixels(webView.activity, 90), true);
            if (screenieBitmap != null && !screenieBitmap.isRecycled()) {
                imageView.setImageBitmap(screenieBitmap);
            }
        }

        // Frees the cache and turns caching off again, so the web view holds no cache between
        // snapshots.
        webView.destroyDrawingCache();
        webView.setDrawingCacheEnabled(false);
    }

    /**
     * Call this only once the preview is no longer drawn, because drawing a recycled bitmap fails.
     */
    public void cleanup() {
        if (screenieBitmap != null) {
            screenieBitmap.recycle();
        }
        screenieBitmap = null;

        // Before onCreateView there is no view, so only the snapshot field is cleared.
        if (holder == null) return;

        ImageView imageView = (ImageView) holder.findViewById(R.id.tab_screenie);
        if (imageView == null) return;

        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            bitmap.recycle();
        }
    }


    /**
     * The argument goes straight to setBackgroundColor, so it must be a color value, not a
     * resource id. This needs onCreateView to have run.
     */
    public void setBorderColor(int color) {
        holder.setBackgroundColor(color);
    }
}
