/*
 * Tests the PWNewsList module: a header bar with a title and a right button, above a
 * pull-to-refresh RecyclerView of news rows. Tests open it from JSON, check the header and row
 * text and where the header sits inside the module rect, and call the list-editing methods,
 * comparing status, count and data replies. The last tests cover the empty view after an empty
 * reloadData, close removing that view, and a pull-down that the setRefreshHeader context answers
 * and that stopRefresh ends.
 */
package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.lanvalor.ModuleCase;
import com.lanvalor.profwang.nativemodule.PWNewsList.R;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PWNewsListTest extends ModuleCase {
    /**
     * The header style supplies the title and the right button text. The first entry has no type
     * and renders in the single-image-and-text row, which holds the source text view; the second
     * entry has type text.
     */
    private static final String TWO = "{\"styles\":{\"header\":{\"title\":\"News\",\"rightBtnTitle\":\"Latest\"}},"
            + "\"datas\":[{\"title\":\"First\",\"source\":\"Daily\",\"time\":\"10:00\"},{\"type\":\"text\",\"title\":\"Second\"}]}";

    @Test
    public void openShowsTwoRowsAndAnswersShow() throws Exception {
        UZModuleContext open = open("PWNewsList", TWO);
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        assertEquals(2, list().getChildCount());
        // Source and time are joined with two spaces in a single text view.
        assertEquals("Daily  10:00", ((TextView) row(0).findViewById(R.id.pw_news_list_item_single_img_and_text_source_tv)).getText().toString());
        assertEquals("News", ((TextView) activity.findViewById(R.id.pw_news_list_header_title_tv)).getText().toString());
        assertEquals("Latest", ((TextView) activity.findViewById(R.id.pw_news_list_header_sort_title_tv)).getText().toString());
    }

    @Test
    public void theHeaderSitsAtTheTopOfTheRectWithTheListRightBelowIt() throws Exception {
        // Splices a rect into the same JSON by dropping TWO's opening brace. The header's left and
        // top are 0 within its parent even though the rect starts at 20, 30.
        open("PWNewsList", "{\"rect\":{\"x\":20,\"y\":30,\"w\":300,\"h\":400}," + TWO.substring(1));
        View header = (View) activity.findViewById(R.id.pw_news_list_header_title_tv).getParent();
        assertEquals(0, header.getLeft());
        assertEquals(0, header.getTop());
        // The list begins exactly where the header ends.
        assertEquals(header.getBottom(), find(PullToRefreshRecyclerView.class).get(0).getTop());
    }

    @Test
    public void aClickOnARowAnswersItsIndex() throws Exception {
        UZModuleContext open = open("PWNewsList", TWO);
        row(1).performClick();
        assertEquals("{\"eventType\":\"itemClick\",\"index\":1}", last(open).toString());
    }

    @Test
    public void aClickOnTheHeaderAnswersHeadRightBtnClick() throws Exception {
        UZModuleContext open = open("PWNewsList", TWO);
        ((View) activity.findViewById(R.id.pw_news_list_header_title_tv).getParent()).performClick();
        assertEquals("{\"eventType\":\"headRightBtnClick\"}", last(open).toString());
    }

    @Test
    public void appendDataAddsRows() throws Exception {
        open("PWNewsList", TWO);
        assertEquals("{\"status\":true}", last(call("appendData", "{\"datas\":[{\"title\":\"Third\"}]}")).toString());
        assertEquals("{\"count\":3}", last(call("getCount", "{}")).toString());
        assertEquals(3, list().getChildCount());
    }

    @Test
    public void deleteItemRemovesARow() throws Exception {
        open("PWNewsList", TWO);
        assertEquals("{\"status\":true}", last(call("deleteItem", "{\"index\":0}")).toString());
        // With one entry left, index 5 is out of range and answers status false, and the count
        // stays at 1.
        assertEquals("{\"status\":false}", last(call("deleteItem", "{\"index\":5}")).toString());
        assertEquals("{\"count\":1}", last(call("getCount", "{}")).toString());
        assertEquals(1, list().getChildCount());
    }

    @Test
    public void insertUpdateAndReadItems() throws Exception {
        open("PWNewsList", TWO);
        // insertItem takes an array under datas, while updateItem takes a single object under
        // data.
        call("insertItem", "{\"index\":1,\"datas\":[{\"title\":\"Between\",\"id\":\"b\"}]}");
        call("updateItem", "{\"index\":0,\"data\":{\"title\":\"New first\"}}");
        // The updated entry comes back exactly as sent, without the first entry's old source and
        // time.
        assertEquals("{\"data\":{\"title\":\"New first\"}}", last(call("getDataByIndex", "{\"index\":0}")).toString());
        assertEquals("{\"index\":1,\"data\":{\"title\":\"Between\",\"id\":\"b\"}}", last(call("getIndex", "{\"key\":\"id\",\"value\":\"b\"}")).toString());
    }

    @Test
    public void openWithoutDatasShowsAnEmptyListAndReloadShowsTheEmptyView() throws Exception {
        // emptyString sets the text of the empty view. Opening without datas leaves the list with
        // no children.
        UZModuleContext open = open("PWNewsList", "{\"styles\":{\"emptyString\":\"Nothing\"}}");
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        assertEquals(0, list().getChildCount());
        assertEquals("{\"status\":true}", last(call("reloadData", "{\"datas\":[]}")).toString());
        TextView empty = find(TextView.class).stream().filter(t -> "Nothing".contentEquals(t.getText())).findFirst().get();
        // After an empty reloadData, the parent holding the empty text is visible.
        assertEquals(View.VISIBLE, ((View) empty.getParent()).getVisibility());
        call("close", "{}");
        // After close, no TextView with the empty text is found.
        assertEquals(0, find(TextView.class).stream().filter(t -> "Nothing".contentEquals(t.getText())).count());
    }

    @Test
    public void pullingDownAfterSetRefreshHeaderAnswersAndStopRefreshEndsIt() throws Exception {
        open("PWNewsList", TWO);
        // This call's own context collects the reply sent when a pull starts a refresh.
        UZModuleContext header = call("setRefreshHeader", "{\"bgColor\":\"#f5f5f5\",\"image\":{\"load\":[\"widget://a.png\"]}}");
        PullToRefreshRecyclerView refreshView = find(PullToRefreshRecyclerView.class).get(0);
        // The drag pulls the list down far enough to start a refresh, after which the header
        // context holds one empty reply.
        drag(refreshView, 100, 10, 400);
        assertEquals("[{}]", header.replies.toString());
        call("stopRefresh", "{}");
        // stopRefresh returns the refresh view to a scroll offset of 0.
        assertEquals(0, refreshView.getScrollY());
    }
}
