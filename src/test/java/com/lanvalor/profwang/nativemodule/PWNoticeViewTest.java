/*
 * Checks the PWNoticeView module under Robolectric. Each test opens the module with a JSON of
 * style and notices, then reads the content text view or clicks it, and compares the event JSON
 * answered on that open context. The notices take turns on their own timer, so shownWithin polls
 * the text instead of asserting at once. The right-button test first replaces the activity through
 * HybridExample.start, before opening, so that the button's widget image is in place.
 */
package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lanvalor.HybridExample;
import com.lanvalor.ModuleCase;
import com.lanvalor.profwang.nativemodule.PWNoticeView.R;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PWNoticeViewTest extends ModuleCase {
    /**
     * The view is looked up again on each call from the current activity field, so it follows an
     * activity replaced by HybridExample.start.
     */
    private TextView content() {
        return activity.findViewById(R.id.pw_notice_view_content_tv);
    }

    /** The ticker runs on its own timer: waits up to two seconds for the notice. */
    private String shownWithin(String expected) throws InterruptedException {
        // A hundred rounds of 20 ms give the two seconds, and the loop stops as soon as the text
        // matches. On a timeout the shown text is returned as it is, so the assertion reports what
        // was actually showing.
        for (int i = 0; i < 100 && !expected.contentEquals(content().getText()); i++) {
            Thread.sleep(20);
            HybridExample.idle();
        }
        return content().getText().toString();
    }

    @Test
    public void theNoticesTakeTurns() throws Exception {
        // A duration of 300 keeps each turn short, so the turn to "Two" falls well inside the
        // two-second wait.
        UZModuleContext open = open("PWNoticeView", "{\"style\":{\"duration\":300},\"datas\":[{\"title\":\"One\"},{\"title\":\"Two\"}]}");
        assertEquals("One", shownWithin("One"));
        content().performClick();
        // The click came while "One" showed, so the index is 0. After the turn, the same click
        // answers index 1, so the index follows the notice on screen.
        assertEquals("{\"eventType\":\"noticeContentClick\",\"index\":0}", last(open).toString());
        assertEquals("Two", shownWithin("Two"));
        content().performClick();
        assertEquals("{\"eventType\":\"noticeContentClick\",\"index\":1}", last(open).toString());
    }

    @Test
    public void noticesWithoutADurationStillShow() throws Exception {
        // The style has no duration here, and the test only requires the first notice to appear.
        open("PWNoticeView", "{\"style\":{},\"datas\":[{\"title\":\"One\"},{\"title\":\"Two\"}]}");
        assertEquals("One", shownWithin("One"));
    }

    @Test
    public void aClickOnTheNoticeAnswersItsIndex() throws Exception {
        UZModuleContext open = open("PWNoticeView", "{\"style\":{},\"datas\":[{\"title\":\"Only\"}]}");
        content().performClick();
        assertEquals("{\"eventType\":\"noticeContentClick\",\"index\":0}", last(open).toString());
    }

    @Test
    public void aClickOnTheRightButtonAnswersNoticeClose() throws Exception {
        activity = HybridExample.start();
        UZModuleContext open = open("PWNoticeView", "{\"style\":{\"rightBtn\":{\"image\":\"" + widgetImage("x.png") + "\"}},\"datas\":[{\"title\":\"Only\"}]}");
        // With a single notice, closing answers index 0.
        activity.findViewById(R.id.pw_notice_view_btn_ll).performClick();
        assertEquals("{\"eventType\":\"noticeClose\",\"index\":0}", last(open).toString());
    }
}
