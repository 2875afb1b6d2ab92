/*
 * Checks the PWSearchBar module. openBar starts a fresh activity and opens a 44-high bar with a
 * hint, a left search image and two right buttons. The tests check the answers for clicks on the
 * field and on a right button, and how the module, driven as an IScrollerListener, switches its
 * hint colour by scroll amount.
 */
package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvalor.HybridExample;
import com.lanvalor.ModuleCase;
import com.lanvalor.profwang.nativemodule.PWSearchBar.R;
import com.lanvalor.shareLib.container.IScrollerListener;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PWSearchBarTest extends ModuleCase {
    private UZModuleContext openBar() throws Exception {
        activity = HybridExample.start();
        // Two rightBtns entries put at least two children in the button container, so child index
        // 1 exists.
        return open("PWSearchBar", "{\"h\":44,\"style\":{\"hint\":\"Find\",\"searchLeftImg\":\"" + widgetImage("s.png")
                + "\",\"rightBtns\":[{\"image\":\"\"},{\"image\":\"\"}]}}");
    }

    @Test
    public void aClickOnTheFieldAnswersSearchClick() throws Exception {
        UZModuleContext open = openBar();
        // The very first reply, before any click, must be the show event.
        assertEquals("{\"eventType\":\"show\"}", open.replies.get(0).toString());
        activity.findViewById(R.id.pw_search_bar_search_et).performClick();
        assertEquals("{\"eventType\":\"searchClick\"}", last(open).toString());
    }

    @Test
    public void aClickOnARightButtonAnswersItsIndex() throws Exception {
        UZModuleContext open = openBar();
        ((LinearLayout) activity.findViewById(R.id.pw_search_bar_head_btn_container_ll)).getChildAt(1).performClick();
        // The index answered is the button's position in the rightBtns array: the second entry
        // gives 1.
        assertEquals("{\"eventType\":\"rightBtnClick\",\"index\":1}", last(open).toString());
    }

    @Test
    public void scrollSwitchesBetweenTheLightAndTheTransparentLook() throws Exception {
        openBar();
        EditText field = activity.findViewById(R.id.pw_search_bar_search_et);
        ((IScrollerListener) module).scroll(0.5f);
        // A scroll of 0.5 gives the grey hint and a scroll back to 0 gives white again, so the
        // switch point lies above 0 and no higher than 0.5.
        assertEquals(Color.parseColor("#cccccc"), field.getCurrentHintTextColor());
        ((IScrollerListener) module).scroll(0f);
        assertEquals(Color.WHITE, field.getCurrentHintTextColor());
    }
}
