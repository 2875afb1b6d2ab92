package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.HybridExample;
import com.lanvalor.ModuleCase;
import com.lanvalor.shareLib.view.CustomViewPager;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pages of eight cells. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PWGridViewTest extends ModuleCase {
    private static final String NINE = "{\"h\":200,\"datas\":[{\"title\":\"1\"},{\"title\":\"2\"},{\"title\":\"3\"},{\"title\":\"4\"},"
            + "{\"title\":\"5\"},{\"title\":\"6\"},{\"title\":\"7\"},{\"title\":\"8\"},{\"title\":\"9\"}]}";

    private CustomViewPager pager() {
        return find(CustomViewPager.class).get(0);
    }

    @Test
    public void openShowsTwoPagesOfEightAndOne() throws Exception {
        UZModuleContext open = open("PWGridView", NINE);
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        assertEquals(2, pager().getAdapter().getCount());
        assertEquals(8, find(RecyclerView.class).get(0).getAdapter().getItemCount());
    }

    @Test
    public void aClickOnACellOfTheSecondPageAnswersItsIndex() throws Exception {
        UZModuleContext open = open("PWGridView", NINE);
        pager().setCurrentItem(1, false);
        HybridExample.idle();
        RecyclerView second = find(RecyclerView.class).get(1);
        second.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("{\"eventType\":\"itemClick\",\"index\":8}", last(open).toString());
    }

    @Test
    public void touchingThePagesAnswersViewTouched() throws Exception {
        UZModuleContext open = open("PWGridView", NINE);
        long t = SystemClock.uptimeMillis();
        pager().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertEquals("{\"eventType\":\"viewTouched\",\"isTouched\":true}", last(open).toString());
        pager().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals("{\"eventType\":\"viewTouched\",\"isTouched\":false}", last(open).toString());
    }
}
