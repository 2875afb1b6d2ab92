/*
 * Tests the PWInfoList module, which shows rows under sticky headers taken from their timestamps,
 * with swipe buttons on the right of each row. Tests open it from JSON, then click rows or
 * buttons, dispatch raw touch events on the RecyclerView, or call appendData and deleteItem. They
 * check the replies recorded on the open context and the rows shown. The touch tests call
 * HybridExample.idle() after dispatching events and before reading replies.
 */
package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.HybridExample;
import com.lanvalor.ModuleCase;
import com.lanvalor.profwang.nativemodule.PWInfoList.R;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rows under sticky headers of their timestamp, with swipe buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PWInfoListTest extends ModuleCase {
    /**
     * Two rows with different timestamps and group titles. Both share two right buttons of width
     * 60: Read at button index 0 and Delete at index 1.
     */
    private static final String TWO = "{\"styles\":{\"rightBtns\":[{\"title\":\"Read\",\"width\":60},{\"title\":\"Delete\",\"width\":60}]},"
            + "\"datas\":[{\"title\":\"First\",\"timestamp\":\"2026-12-16\",\"groupTitle\":\"Today\"},{\"title\":\"Second\",\"timestamp\":\"2026-12-15\",\"groupTitle\":\"Yesterday\"}]}";

    @Test
    public void openShowsTwoRowsAndAnswersShow() throws Exception {
        UZModuleContext open = open("PWInfoList", TWO);
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        // Headers are not children of the list: two entries give exactly two children.
        assertEquals(2, list().getChildCount());
        assertEquals("Second", ((TextView) row(1).findViewById(R.id.pw_infolist_title_tv)).getText().toString());
    }

    @Test
    public void aClickOnARowAnswersItsIndex() throws Exception {
        UZModuleContext open = open("PWInfoList", TWO);
        row(1).performClick();
        assertEquals("{\"eventType\":\"itemClick\",\"index\":1}", last(open).toString());
    }

    @Test
    public void aClickOnASwipeButtonAnswersRightBtnClick() throws Exception {
        // smMenuViewRight holds the swipe buttons in config order, so child 1 is Delete. Clicking
        // it fires without swiping the row open first.
        UZModuleContext open = open("PWInfoList", TWO);
        ((ViewGroup) row(0).findViewById(R.id.smMenuViewRight)).getChildAt(1).performClick();
        // The reply carries the row index 0 and the button's position as btnIndex 1.
        assertEquals("{\"eventType\":\"rightBtnClick\",\"index\":0,\"btnIndex\":1}", last(open).toString());
    }

    @Test
    public void aTapOnTheHeadersRightCornerAnswersHeadRightBtnClick() throws Exception {
        UZModuleContext open = open("PWInfoList", TWO);
        RecyclerView list = list();
        // The tap lands 20 px from the right edge of the screen and 10 px below the top of the
        // list, inside the sticky header over the first row. A down and an up 50 ms apart count as
        // a tap on the header's right corner.
        float x = activity.getResources().getDisplayMetrics().widthPixels - 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        HybridExample.idle();
        assertEquals("{\"eventType\":\"headRightBtnClick\"}", last(open).toString());
    }

    @Test
    public void aSecondQuickTapOnARowClicksItAgain() throws Exception {
        UZModuleContext open = open("PWInfoList", TWO);
        RecyclerView list = list();
        android.view.View row = row(1);
        // Taps the centre of row 1 twice, with the second down 150 ms after the first. Both taps
        // must register as separate clicks.
        float x = list.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (long down : new long[] {t, t + 150}) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        HybridExample.idle();
        // Counts the matching itemClick replies among all replies on the open context, not just
        // the last one, so it expects exactly 2.
        assertEquals(2, open.replies.stream().filter(r -> r.toString().equals("{\"eventType\":\"itemClick\",\"index\":1}")).count());
    }

    @Test
    public void appendDataAddsRows() throws Exception {
        open("PWInfoList", TWO);
        // The appended row has no groupTitle, and the list then holds three children.
        assertEquals("{\"status\":true}", last(call("appendData", "{\"datas\":[{\"title\":\"Third\",\"timestamp\":\"2026-12-15\"}]}")).toString());
        assertEquals(3, list().getChildCount());
    }

    @Test
    public void deleteItemRemovesARow() throws Exception {
        open("PWInfoList", TWO);
        assertEquals("{\"status\":true}", last(call("deleteItem", "{\"index\":0}")).toString());
        assertEquals(1, list().getChildCount());
        // Deleting index 0 moves Second to position 0.
        assertEquals("Second", ((TextView) row(0).findViewById(R.id.pw_infolist_title_tv)).getText().toString());
    }

    @Test
    public void openWithoutDatasShowsNoRows() throws Exception {
        // With no datas key, open still answers show and the list stays empty.
        UZModuleContext open = open("PWInfoList", "{}");
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        assertEquals(0, list().getChildCount());
    }
}
