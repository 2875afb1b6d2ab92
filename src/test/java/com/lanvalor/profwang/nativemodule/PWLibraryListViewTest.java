/*
 * Tests the PWLibraryListView module, a list of documents with swipe buttons, built from a data
 * array plus styles for the item text and the right buttons. Each test opens it from JSON and
 * checks the replies on the open context, or on the contexts returned by appendData, deleteItem,
 * getCount and setHeaderData, along with the row views shown. getCount is read after each edit to
 * confirm the module's count matches the number of rows laid out.
 */
package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvalor.ModuleCase;
import com.lanvalor.profwang.nativemodule.PWLibraryListView.R;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PWLibraryListViewTest extends ModuleCase {
    /**
     * Two rows, each with a title and a from field. The two right buttons of width 60 have no
     * titles, only background colors.
     */
    private static final String TWO = "{\"styles\":{\"item\":{\"titleSize\":15},\"rightBtns\":[{\"bgColor\":\"#ff0000\",\"width\":60},{\"bgColor\":\"#00ff00\",\"width\":60}]},"
            + "\"data\":[{\"title\":\"Doc one\",\"from\":\"Ops\"},{\"title\":\"Doc two\",\"from\":\"Dev\"}]}";

    @Test
    public void openShowsTwoRowsAndAnswersShow() throws Exception {
        UZModuleContext open = open("PWLibraryListView", TWO);
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        assertEquals(2, list().getChildCount());
        assertEquals("Doc two", ((TextView) row(1).findViewById(R.id.pw_library_text_title_tv)).getText().toString());
    }

    @Test
    public void aClickOnARowAnswersClickContent() throws Exception {
        UZModuleContext open = open("PWLibraryListView", TWO);
        row(1).performClick();
        // A row click here answers clickContent rather than itemClick.
        assertEquals("{\"eventType\":\"clickContent\",\"index\":1}", last(open).toString());
    }

    @Test
    public void aClickOnASwipeButtonAnswersRightBtnClick() throws Exception {
        UZModuleContext open = open("PWLibraryListView", TWO);
        ((ViewGroup) row(1).findViewById(R.id.smMenuViewRight)).getChildAt(1).performClick();
        assertEquals("{\"eventType\":\"rightBtnClick\",\"index\":1,\"btnIndex\":1}", last(open).toString());
    }

    @Test
    public void appendDataAddsRows() throws Exception {
        open("PWLibraryListView", TWO);
        assertEquals("{\"status\":true}", last(call("appendData", "{\"data\":[{\"title\":\"Doc three\"}]}")).toString());
        // Appending one entry to two gives a count of 3.
        assertEquals("{\"count\":3}", last(call("getCount", "{}")).toString());
        assertEquals(3, list().getChildCount());
    }

    @Test
    public void deleteItemRemovesARow() throws Exception {
        open("PWLibraryListView", TWO);
        assertEquals("{\"status\":true}", last(call("deleteItem", "{\"index\":1}")).toString());
        assertEquals("{\"count\":1}", last(call("getCount", "{}")).toString());
        assertEquals(1, list().getChildCount());
    }

    @Test
    public void setHeaderDataAddsAHeaderRow() throws Exception {
        open("PWLibraryListView", TWO);
        // The header row goes in at position 0 with the content text and pushes the two data rows
        // down, so the list has three children.
        assertEquals("{\"status\":true}", last(call("setHeaderData", "{\"headerData\":{\"content\":\"Pinned\",\"from\":\"Lead\"}}")).toString());
        assertEquals("Pinned", ((TextView) row(0).findViewById(R.id.pw_library_header_content_tv)).getText().toString());
        assertEquals(3, list().getChildCount());
    }

    @Test
    public void openWithoutStylesOrDataShowsNoRows() throws Exception {
        // A config without styles or data still answers show. The test then opens again with an
        // empty styles object and no data, and expects an empty list.
        assertEquals("{\"eventType\":\"show\"}", last(open("PWLibraryListView", "{}")).toString());
        UZModuleContext open = open("PWLibraryListView", "{\"styles\":{}}");
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        assertEquals(0, list().getChildCount());
    }
}
