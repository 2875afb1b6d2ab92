/*
 * Checks PWSearchContentView, which lists search results by group, each group drawn by the module
 * its moduleName names. TWO_GROUPS holds a Messages group of two items with a footer, drawn by
 * PWMessageListView, and a Library group of one item, drawn by PWLibraryListView. The tests reach
 * each group's RecyclerView through row(index) of the outer list, then reach items by adapter
 * position. They check keyword highlight spans, click events carrying groupIndex and indexInGroup,
 * the getIndex and getDataByIndex lookups, and reloadData.
 */
package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.ModuleCase;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search results by group, each group shown by the module it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PWSearchContentViewTest extends ModuleCase {
    /**
     * Only the first group sets showFooterView, so its footer takes adapter position 2, after its
     * two items. The keyword carries parentheses, yet the text expected highlighted is just
     * "disk".
     */
    private static final String TWO_GROUPS = "{\"style\":{\"footerView\":{\"title\":\"More\"}},\"keywords\":[\"(disk)\"],\"datas\":["
            + "{\"moduleName\":\"PWMessageListView\",\"groupTitle\":\"Messages\",\"modulestyles\":{},\"showFooterView\":true,"
            + "\"groupDatas\":[{\"title\":\"disk full\",\"id\":\"m1\"},{\"title\":\"cpu high\",\"id\":\"m2\"}]},"
            + "{\"moduleName\":\"PWLibraryListView\",\"groupTitle\":\"Library\",\"modulestyles\":{},"
            + "\"groupDatas\":[{\"title\":\"The disk guide\",\"id\":\"l1\"}]}]}";

    /** The list of results of a group. */
    private RecyclerView group(int index) {
        // Several modules' R classes appear in this test, so each id is written with its full
        // class name.
        return row(index).findViewById(com.lanvalor.profwang.nativemodule.PWSearchContentView.R.id.pw_search_content_list_rv);
    }

    private TextView title(RecyclerView group, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a position not laid out, which would
        // throw here. The positions used stay within these small groups.
        return group.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String highlighted(TextView view) {
        // The cast needs the text to have been set with spans, since a plain String would fail it.
        Spanned text = (Spanned) view.getText();
        StringBuilder found = new StringBuilder();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            // Only spans of exactly this opaque colour count. Their texts are joined in getSpans
            // order: for "disk full" the span covers 0 to 4, giving "disk".
            if (span.getForegroundColor() == 0xFFFF4E00) {
                found.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)));
            }
        }
        return found.toString();
    }

    @Test
    public void openShowsTheGroupsWithTheKeywordsHighlighted() throws Exception {
        UZModuleContext open = open("PWSearchContentView", TWO_GROUPS);
        assertEquals("{\"eventType\":\"show\"}", last(open).toString());
        // One outer row per group gives two children.
        assertEquals(2, list().getChildCount());
        TextView message = title(group(0), 0, com.lanvalor.profwang.nativemodule.PWMessageListView.R.id.title_tv);
        assertEquals("disk full", message.getText().toString());
        assertEquals("disk", highlighted(message));
        // In "The disk guide" the highlight covers 4 to 8, again "disk", so a match counts
        // anywhere in the title.
        assertEquals("disk", highlighted(title(group(1), 0, com.lanvalor.profwang.nativemodule.PWLibraryListView.R.id.pw_library_text_title_tv)));
    }

    @Test
    public void aClickOnAResultAnswersItsGroupAndIndex() throws Exception {
        UZModuleContext open = open("PWSearchContentView", TWO_GROUPS);
        group(0).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second message, at position 1 of group 0, answers indexInGroup 1 with groupIndex 0.
        assertEquals("{\"eventType\":\"itemClick\",\"indexInGroup\":1,\"groupIndex\":0}", last(open).toString());
        group(1).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("{\"eventType\":\"itemClick\",\"indexInGroup\":0,\"groupIndex\":1}", last(open).toString());
    }

    @Test
    public void aClickOnAGroupsFooterAnswersFooterViewClick() throws Exception {
        UZModuleContext open = open("PWSearchContentView", TWO_GROUPS);
        // The footer's title comes from style.footerView.title.
        TextView footer = (TextView) title(group(0), 2, com.lanvalor.shareLib.R.id.pw_share_lib_footer_title_tv);
        assertEquals("More", footer.getText().toString());
        group(0).findViewHolderForAdapterPosition(2).itemView.performClick();
        // The footer answers its own adapter position as indexInGroup, so it is counted after the
        // items.
        assertEquals("{\"eventType\":\"footerViewClick\",\"indexInGroup\":2,\"groupIndex\":0}", last(open).toString());
    }

    @Test
    public void getIndexAndGetDataByIndexReadAGroup() throws Exception {
        open("PWSearchContentView", TWO_GROUPS);
        // getIndex searches group 0 for the item whose "id" equals "m2", which is at position 1,
        // and answers that item too.
        assertEquals("{\"indexInGroup\":1,\"data\":{\"title\":\"cpu high\",\"id\":\"m2\"}}",
                last(call("getIndex", "{\"groupIndex\":0,\"key\":\"id\",\"value\":\"m2\"}")).toString());
        assertEquals("{\"data\":{\"title\":\"The disk guide\",\"id\":\"l1\"}}",
                last(call("getDataByIndex", "{\"groupIndex\":1,\"indexInGroup\":0}")).toString());
    }

    @Test
    public void reloadDataReplacesTheGroups() throws Exception {
        open("PWSearchContentView", TWO_GROUPS);
        call("reloadData", "{\"keywords\":[],\"datas\":[{\"moduleName\":\"PWActivityView\",\"groupTitle\":\"Events\",\"modulestyles\":{},\"groupDatas\":[{\"itemImg\":\"\"}]}]}");
        // The new data has a single group with one item and no showFooterView, so there is one
        // outer row and one adapter item.
        assertEquals(1, list().getChildCount());
        assertEquals(1, group(0).getAdapter().getItemCount());
    }
}
