/*
 * Tests the PWMultiNumberInput module, which shows one EditText box per character. Tests count the
 * boxes, write a value with set and read it back with get, and type into the boxes directly to
 * check the valueChange and actionDone events on the open context.
 */
package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lanvalor.ModuleCase;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A row of one-character boxes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PWMultiNumberInputTest extends ModuleCase {
    @Test
    public void openShowsCountBoxes() throws Exception {
        UZModuleContext open = open("PWMultiNumberInput", "{\"styles\":{\"count\":4}}");
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        // A styles count of 4 gives exactly four boxes.
        assertEquals(4, find(EditText.class).size());
    }

    @Test
    public void setThenGetGivesTheValue() throws Exception {
        open("PWMultiNumberInput", "{}");
        assertEquals("{\"status\":true}", last(call("set", "{\"value\":\"1234\"}")).toString());
        assertEquals("{\"inputValue\":\"1234\"}", last(call("get", "{}")).toString());
        // Without styles, set spreads the four characters one per box, so box 3 holds the last
        // digit. The default therefore has at least four boxes.
        assertEquals("4", find(EditText.class).get(3).getText().toString());
    }

    @Test
    public void typingAnswersValueChangeAndDoneAnswersActionDone() throws Exception {
        UZModuleContext open = open("PWMultiNumberInput", "{}");
        // Each edit answers valueChange with every box's text joined in order: 7, then 73.
        find(EditText.class).get(0).setText("7");
        assertEquals("{\"eventType\":\"valueChange\",\"inputValue\":\"7\"}", last(open).toString());
        find(EditText.class).get(1).setText("3");
        assertEquals("{\"eventType\":\"valueChange\",\"inputValue\":\"73\"}", last(open).toString());
        // The done action sent to any box answers actionDone.
        find(EditText.class).get(1).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("{\"eventType\":\"actionDone\"}", last(open).toString());
    }
}
