/*
 * Tests the PWDraggableLibraryView module: open with four titled items, tap a row, turn on
 * draggable mode and drag one item onto another's place, and reload the data. Events go to the
 * open call's context. Row positions include the leading padding row, so item n is at row n + 1.
 */
package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.HybridExample;
import com.lanvalor.ModuleCase;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A grid of three columns under a padding row; in draggable mode a press starts a drag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PWDraggableLibraryViewTest extends ModuleCase {
    /**
     * Four items plus the padding row make five children.
     */
    private static final String FOUR = "{\"datas\":[{\"title\":\"a\"},{\"title\":\"b\"},{\"title\":\"c\"},{\"title\":\"d\"}]}";

    @Test
    public void openShowsTheItemsAndAClickAnswersItsIndex() throws Exception {
        UZModuleContext open = open("PWDraggableLibraryView", FOUR);
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        assertEquals(5, list().getChildCount());
        // Row 2 holds item index 1.
        row(2).performClick();
        assertEquals("{\"eventType\":\"itemClick\",\"index\":1}", last(open).toString());
    }

    @Test
    public void draggingAnItemAnswersTheNewOrder() throws Exception {
        UZModuleContext open = open("PWDraggableLibraryView", FOUR);
        assertEquals("{\"status\":true}", last(call("setEnableDraggableMode", "{\"enableDraggableMode\":true}")).toString());
        RecyclerView list = list();
        // Row 1 is item a and row 2 is item b. Dragging a over b should swap their order.
        View from = row(1);
        View to = row(2);
        float x = from.getLeft() + from.getWidth() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        // The target is three quarters of the way across b, beyond its centre. y is left
        // unchanged, so the move is purely horizontal.
        float toX = to.getLeft() + to.getWidth() * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        // There is no pause after the press; in draggable mode the press itself starts the drag.
        // Ten moves 20 ms apart follow, with an idle after each so the work the drag posts runs
        // between moves.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y, 0));
            HybridExample.idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, toX, y, 0));
        HybridExample.idle();
        // The reply carries the whole list in its new order, with a and b swapped.
        assertEquals("{\"datas\":[{\"title\":\"b\"},{\"title\":\"a\"},{\"title\":\"c\"},{\"title\":\"d\"}],\"eventType\":\"orderChange\"}", last(open).toString());
    }

    @Test
    public void reloadDataReplacesTheItems() throws Exception {
        open("PWDraggableLibraryView", FOUR);
        assertEquals("{\"status\":true}", last(call("reloadData", "{\"datas\":[{\"title\":\"z\"}]}")).toString());
        // The padding row plus the row for z.
        assertEquals(2, list().getChildCount());
    }
}
