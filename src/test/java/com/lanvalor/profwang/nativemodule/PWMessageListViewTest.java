/*
 * Tests the PWMessageListView module, which draws messages in an android.widget.ListView instead
 * of the RecyclerView that list() returns, so rows are read through listView(). Tests open it,
 * fire item clicks, and call appendData, deleteItem, insertItem, updateItem, getIndex,
 * getDataByIndex, updateHeaderTitle and reloadData, comparing replies and row views. Read-back
 * calls reply with the stored entry JSON in the order and with the fields it was given.
 */
package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.lanvalor.ModuleCase;
import com.lanvalor.profwang.nativemodule.PWMessageListView.R;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PWMessageListViewTest extends ModuleCase {
    /**
     * The messageStatus style lists one status, titled New. The first row's messageStatus 0
     * selects it, and the second row has none. The id values a and b let getIndex search by key.
     */
    private static final String TWO = "{\"styles\":{\"messageStatus\":[{\"title\":\"New\"}]},"
            + "\"data\":[{\"title\":\"Alert\",\"messageStatus\":0,\"id\":\"a\"},{\"title\":\"Info\",\"id\":\"b\"}]}";

    private ListView listView() {
        // Takes the first ListView among the views found.
        return find(ListView.class).get(0);
    }

    @Test
    public void openShowsTwoRowsAndAnswersShow() throws Exception {
        UZModuleContext open = open("PWMessageListView", TWO);
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        assertEquals(2, listView().getChildCount());
        // Row 0 shows the status title chosen by its messageStatus index 0.
        assertEquals("New", ((TextView) listView().getChildAt(0).findViewById(R.id.status_tv)).getText().toString());
    }

    @Test
    public void aClickOnARowAnswersItsIndex() throws Exception {
        UZModuleContext open = open("PWMessageListView", TWO);
        // performItemClick is given position 1 and id 1, and the reply reports that position as
        // the index.
        listView().performItemClick(listView().getChildAt(1), 1, 1);
        assertEquals("{\"eventType\":\"itemClick\",\"index\":1}", last(open).toString());
    }

    @Test
    public void appendDataAddsRows() throws Exception {
        open("PWMessageListView", TWO);
        assertEquals("{\"status\":true}", last(call("appendData", "{\"data\":[{\"title\":\"More\"}]}")).toString());
        assertEquals(3, listView().getChildCount());
    }

    @Test
    public void deleteItemRemovesARow() throws Exception {
        open("PWMessageListView", TWO);
        assertEquals("{\"status\":true}", last(call("deleteItem", "{\"index\":0}")).toString());
        assertEquals(1, listView().getChildCount());
        // After the delete, the former second entry is at index 0 and comes back exactly as given,
        // with no messageStatus added.
        assertEquals("{\"data\":{\"title\":\"Info\",\"id\":\"b\"}}", last(call("getDataByIndex", "{\"index\":0}")).toString());
    }

    @Test
    public void insertUpdateAndFindItems() throws Exception {
        open("PWMessageListView", TWO);
        // insertItem takes an array of entries; index 1 puts Between between Alert and Info.
        call("insertItem", "{\"index\":1,\"data\":[{\"title\":\"Between\",\"id\":\"c\"}]}");
        call("updateItem", "{\"index\":0,\"data\":{\"title\":\"Changed\",\"id\":\"a\"}}");
        // getIndex finds the entry whose id equals c and replies with its position and stored
        // data.
        assertEquals("{\"index\":1,\"data\":{\"title\":\"Between\",\"id\":\"c\"}}", last(call("getIndex", "{\"key\":\"id\",\"value\":\"c\"}")).toString());
        assertEquals("Changed", ((TextView) listView().getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void updateHeaderTitleShowsItAboveTheRow() throws Exception {
        open("PWMessageListView", TWO);
        // updateHeaderTitle attaches a head title to the row at index 0. isShown also requires
        // every ancestor of the head view to be visible.
        assertEquals("{\"status\":true}", last(call("updateHeaderTitle", "{\"headerTitle\":\"Today\",\"index\":0}")).toString());
        TextView head = listView().getChildAt(0).findViewById(R.id.head_title_tv);
        assertEquals("Today", head.getText().toString());
        assertTrue(head.isShown());
    }

    @Test
    public void reloadDataReplacesTheRows() throws Exception {
        open("PWMessageListView", TWO);
        // reloadData replaces both rows with the one new entry.
        assertEquals("{\"status\":true}", last(call("reloadData", "{\"data\":[{\"title\":\"Only\"}]}")).toString());
        assertEquals(1, listView().getChildCount());
    }

    @Test
    public void openWithoutDataShowsNoRows() throws Exception {
        UZModuleContext open = open("PWMessageListView", "{}");
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        assertEquals(0, listView().getChildCount());
    }
}
