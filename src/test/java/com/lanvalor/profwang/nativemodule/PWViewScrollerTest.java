/*
 * Checks PWViewScroller, a pager of pictures that wraps around, with one indicator dot per
 * picture. THREE opens three pictures with a duration of 1000. Time is advanced with the main
 * looper's idleFor, so the automatic turns and the timerStop and timerStart calls are checked
 * against that clock rather than against real waiting.
 */
package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.lanvalor.ModuleCase;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import me.relex.circleindicator.CircleIndicator;

/** Pictures on pages that wrap around, one dot each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PWViewScrollerTest extends ModuleCase {
    private static final String THREE = "{\"h\":150,\"style\":{\"duration\":1000},\"datas\":[{\"image\":\"\"},{\"image\":\"\"},{\"image\":\"\"}]}";

    private ViewPager pager() {
        return find(ViewPager.class).get(0);
    }

    @Test
    public void openShowsTheFirstPictureWithOneDotEach() throws Exception {
        UZModuleContext open = open("PWViewScroller", THREE);
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        // The first picture opens at pager item 1, not 0, while the indicator still holds exactly
        // one dot per picture.
        assertEquals(1, pager().getCurrentItem());
        assertEquals(3, find(CircleIndicator.class).get(0).getChildCount());
    }

    @Test
    public void aClickOnAPictureAnswersItsIndex() throws Exception {
        UZModuleContext open = open("PWViewScroller", THREE);
        pager().setCurrentItem(2, false);
        // Moving without smooth scroll and then idling 400 ms lets the pager lay out the new page
        // before its children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        for (int i = 0; i < pager().getChildCount(); i++) {
            // Pages lie side by side, and the one in view is the child whose left edge equals the
            // pager's scrollX.
            if (pager().getChildAt(i).getLeft() == pager().getScrollX()) {
                pager().getChildAt(i).performClick();
            }
        }
        // Pager item 2 answers picture index 1, one less than the item.
        assertEquals("{\"eventType\":\"imageClick\",\"index\":1}", last(open).toString());
    }

    @Test
    public void thePagesAdvanceByThemselves() throws Exception {
        open("PWViewScroller", THREE);
        // One duration of 1000 ms advances one page, from item 1 to item 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, pager().getCurrentItem());
        call("timerStop", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // While stopped, 2000 ms (two durations) leave the item unchanged.
        assertEquals(2, pager().getCurrentItem());
        call("timerStart", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After timerStart one more duration reaches item 3, one past the third picture's item 2.
        assertEquals(3, pager().getCurrentItem());
    }
}
