package com.dornevia.javelin.widgets.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevia.javelin.R;
import com.dornevia.javelin.activities.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BookmarkDrawerTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BrowserActivity start() throws Exception {
        StandIn.start();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.right_menu_btn).performClick();
        idle();
        activity.findViewById(R.id.bookmarks_tab).performClick();
        idle();
        return activity;
    }

    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.bookmark_title)).getText().toString());
        }
        return names;
    }

    @Test
    public void explore() throws Exception {
        BrowserActivity activity = start();
        System.out.println("OPEN " + activity.getDrawerLayout().isDrawerOpen(Gravity.RIGHT));
        ListView list = (ListView) activity.findViewById(R.id.bookmark_listview);
        System.out.println("ROWS " + rows(list) + " shown=" + list.isShown() + " h=" + list.getHeight() + " children=" + list.getChildCount());
        System.out.println("TAB url=" + activity.getCurrentTab().getUrl() + " title=" + activity.getCurrentTab().getTitle());
    }
}
