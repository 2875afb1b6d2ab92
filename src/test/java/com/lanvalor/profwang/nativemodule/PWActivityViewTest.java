/*
 * Tests the PWActivityView module. open is given groups of items, then the checks read the
 * laid-out rows, the events sent on the open call's context, and the replies of appendData,
 * reloadData and getDataByIndex.
 */
package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lanvalor.ModuleCase;
import com.lanvalor.profwang.nativemodule.PWActivityView.R;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Groups of activities: each group is a title row followed by its item rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PWActivityViewTest extends ModuleCase {
    /**
     * One group of two items, so the list holds three rows: the title at position 0 and the items
     * at 1 and 2.
     */
    private static final String TWO = "{\"datas\":[{\"groupTitle\":\"Now\",\"groupDatas\":[{\"itemImg\":\"\",\"id\":\"a\"},{\"itemImg\":\"\",\"id\":\"b\"}]}]}";

    @Test
    public void openShowsTheGroupTitleAndTwoRowsAndAnswersShow() throws Exception {
        UZModuleContext open = open("PWActivityView", TWO);
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        assertEquals(3, list().getChildCount());
        assertEquals("Now", ((TextView) row(0).findViewById(R.id.pw_activity_view_group_title_tv)).getText().toString());
    }

    @Test
    public void aClickOnARowAnswersItsGroupAndIndex() throws Exception {
        UZModuleContext open = open("PWActivityView", TWO);
        // Row 2 is the second item of group 0, hence indexInGroup 1 and groupIndex 0.
        row(2).performClick();
        assertEquals("{\"eventType\":\"itemClick\",\"indexInGroup\":1,\"groupIndex\":0}", last(open).toString());
    }

    @Test
    public void appendDataMergesIntoItsGroupOrAddsOne() throws Exception {
        open("PWActivityView", TWO);
        // The first entry names groupIndex 0 and adds c as that group's third item. The second
        // names groupIndex 1 with a title, so a new group is made.
        assertEquals("{\"status\":true}", last(call("appendData",
                "{\"datas\":[{\"groupIndex\":0,\"groupDatas\":[{\"id\":\"c\"}]},{\"groupIndex\":1,\"groupTitle\":\"Later\",\"groupDatas\":[{\"id\":\"d\"}]}]}")).toString());
        assertEquals("{\"data\":{\"id\":\"c\"}}", last(call("getDataByIndex", "{\"groupIndex\":0,\"indexInGroup\":2}")).toString());
        // Group 0 has a title plus a, b and c (4 rows), and group 1 has a title plus d (2 rows),
        // for 6. This is the adapter's count, not the number of laid-out children.
        assertEquals(6, list().getAdapter().getItemCount());
    }

    @Test
    public void reloadDataReplacesTheGroups() throws Exception {
        open("PWActivityView", TWO);
        assertEquals("{\"status\":true}", last(call("reloadData", "{\"datas\":[{\"groupTitle\":\"Only\",\"groupDatas\":[{\"id\":\"z\"}]}]}")).toString());
        // One title row plus the row for z.
        assertEquals(2, list().getChildCount());
        // indexInGroup 1 is past the only item left in group 0, so the answer is false.
        assertEquals("{\"status\":false}", last(call("getDataByIndex", "{\"groupIndex\":0,\"indexInGroup\":1}")).toString());
    }

    @Test
    public void openWithoutDatasShowsNoRows() throws Exception {
        UZModuleContext open = open("PWActivityView", "{}");
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        assertEquals(0, list().getChildCount());
    }
}
