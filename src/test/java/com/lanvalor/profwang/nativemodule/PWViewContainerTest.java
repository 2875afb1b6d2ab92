/*
 * Checks PWViewContainer, which builds child modules by name from moduleItems. Each child gets its
 * own moduleStyle and a layout style of y and height, and the search bar is marked isOverLay.
 * config starts a fresh activity and calls the module's config method with a 320×470 rect holding
 * a search bar at y 0, a notice at 50 and a grid at 100, plus an optional extra item. The tests
 * then give children content through openModule and reach a child through invokeMethod and
 * name-prefixed forwarders. They also scroll the container to change the search bar's look, and
 * pull it to refresh.
 */
package com.lanvalor.profwang.nativemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshPWNestScrollView;
import com.lanvalor.HybridExample;
import com.lanvalor.ModuleCase;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Children built by name and laid in the scrolling and the overlay layer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PWViewContainerTest extends ModuleCase {
    private UZModuleContext config(String extraItem) throws Exception {
        activity = HybridExample.start();
        String search = "{\"moduleName\":\"PWSearchBar\",\"moduleStyle\":{\"hint\":\"Find\",\"searchLeftImg\":\"" + widgetImage("s.png")
                + "\",\"rightBtns\":[]},\"style\":{\"y\":0,\"height\":44,\"isOverLay\":true}}";
        // extraItem is appended straight after the grid item, so it must begin with a comma; an
        // empty string adds nothing.
        return open("PWViewContainer", "config", "{\"rect\":{\"x\":0,\"y\":0,\"w\":320,\"h\":470},\"moduleItems\":[" + search + ","
                + "{\"moduleName\":\"PWNoticeView\",\"moduleStyle\":{\"duration\":1000},\"style\":{\"y\":50,\"height\":40}},"
                + "{\"moduleName\":\"PWGridView\",\"moduleStyle\":{},\"style\":{\"y\":100,\"height\":300}}" + extraItem + "]}");
    }

    private EditText searchField() {
        // The test takes the first EditText found as the search bar's field.
        return find(EditText.class).get(0);
    }

    @Test
    public void configShowsTheSearchBarTheNoticeAndTheGrid() throws Exception {
        UZModuleContext config = config("");
        assertEquals("{\"eventType\":\"show\"}", last(config).toString());
        assertEquals("{\"status\":true}", last(call("openModule", "{\"moduleName\":\"PWNoticeView\",\"moduleContent\":{\"datas\":[{\"title\":\"Maintenance tonight\"}]}}")).toString());
        call("openModule", "{\"moduleName\":\"PWGridView\",\"moduleContent\":{\"datas\":[{\"title\":\"A\"},{\"title\":\"B\"}]}}");
        assertEquals("Find", searchField().getHint().toString());
        assertTrue(find(TextView.class).stream().anyMatch(t -> "Maintenance tonight".contentEquals(t.getText())));
        // "B" must be visible, not only present, so the grid's second item is laid within the
        // shown area.
        assertTrue(find(TextView.class).stream().anyMatch(t -> "B".contentEquals(t.getText()) && t.isShown()));
        assertEquals(1, find(ViewPager.class).get(0).getAdapter().getCount());
    }

    @Test
    public void invokeMethodReachesAChild() throws Exception {
        config(",{\"moduleName\":\"PWNewsList\",\"moduleStyle\":{},\"style\":{\"y\":400,\"height\":200}}");
        call("openModule", "{\"moduleName\":\"PWNewsList\",\"moduleContent\":{\"datas\":[{\"title\":\"x\"},{\"title\":\"y\"}]}}");
        // invokeMethod names the child and its method, and getCount answers 2 for the two datas
        // given to PWNewsList.
        assertEquals("{\"count\":2}", last(call("invokeMethod", "{\"moduleName\":\"PWNewsList\",\"invokeMethod\":\"getCount\"}")).toString());
    }

    /** What the window does on its next frame after a scroll. */
    private static void scrolled(android.view.View view) throws Exception {
        // dispatchOnScrollChanged is not public, so it is reached by reflection with
        // setAccessible. Invoking it runs the tree's registered OnScrollChangedListeners, which a
        // scrollTo alone does not run here.
        java.lang.reflect.Method dispatch = android.view.ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(view.getViewTreeObserver());
        HybridExample.idle();
    }

    @Test
    public void scrollingTheContainerChangesTheSearchBarsLook() throws Exception {
        // The 600-high list starting at y 400 makes the content 1000 high inside the 470-high
        // rect, leaving room to scroll down 51.
        config(",{\"moduleName\":\"PWNewsList\",\"moduleStyle\":{},\"style\":{\"y\":400,\"height\":600}}");
        PullToRefreshPWNestScrollView container = find(PullToRefreshPWNestScrollView.class).get(0);
        container.getRefreshableView().scrollTo(0, 51);
        scrolled(container);
        // At 51 down the hint turns grey, and at 0 it is white again.
        assertEquals(Color.parseColor("#cccccc"), searchField().getCurrentHintTextColor());
        container.getRefreshableView().scrollTo(0, 0);
        scrolled(container);
        assertEquals(Color.WHITE, searchField().getCurrentHintTextColor());
    }

    @Test
    public void pullingDownAfterSetRefreshHeaderAnswers() throws Exception {
        config("");
        UZModuleContext header = call("setRefreshHeader", "{\"image\":{\"load\":[\"widget://l.png\"]}}");
        PullToRefreshPWNestScrollView container = find(PullToRefreshPWNestScrollView.class).get(0);
        drag(container, 100, 150, 400);
        // The pull answers once, with an empty JSON, on the context of the setRefreshHeader call.
        assertEquals("[{}]", header.replies.toString());
        call("stopRefresh", "{}");
        // stopRefresh brings the container back to a scroll of 0.
        assertEquals(0, container.getScrollY());
    }

    @Test
    public void theMessageListForwardersReachTheMessageList() throws Exception {
        config(",{\"moduleName\":\"PWMessageListView\",\"moduleStyle\":{},\"style\":{\"y\":400,\"height\":0}}");
        call("openModule", "{\"moduleName\":\"PWMessageListView\",\"moduleContent\":{\"data\":[{\"title\":\"m1\"},{\"title\":\"m2\"}]}}");
        // Forwarders are named by the child module's name followed by its method name, as in
        // PWMessageListView plus appendData.
        assertEquals("{\"status\":true}", last(call("PWMessageListViewappendData", "{\"data\":[{\"title\":\"m3\"}]}")).toString());
        assertEquals("{\"status\":true}", last(call("PWMessageListViewdeleteItem", "{\"index\":0}")).toString());
        // m3 appended to m1 and m2, then index 0 deleted, leaves m2 and m3, so index 1 holds m3
        // and the list's count is 2.
        assertEquals("{\"data\":{\"title\":\"m3\"}}", last(call("PWMessageListViewgetDataByIndex", "{\"index\":1}")).toString());
        assertEquals(2, find(ListView.class).get(0).getAdapter().getCount());
    }
}
