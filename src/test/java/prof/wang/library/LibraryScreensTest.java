/*
 * Exercises the library tab, a handbook screen with its index bar, the library search and the web
 * page screen, on a small w360dp-h240dp screen so that only a few list rows are laid out at a
 * time. Every test grants storage, logs in against a fresh server and resets LibrarySearchHistory
 * first. Screens are built by hand from the intents the previous screen started, looked up with
 * Idle.started. The find helper returns the shown view of a type, searching children last to
 * first, so inside a frame it prefers the child added last.
 */
package prof.wang.library;

import static prof.wang.Idle.started;
import static prof.wang.Idle.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lwkandroid.widget.indexbar.IndexBar;
import com.wangjiao.prof.wang.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import prof.wang.Idle;
import prof.wang.ResourceIds;
import prof.wang.activity.LibraryDocActivity;
import prof.wang.activity.LibraryHandBookActivity;
import prof.wang.activity.LibrarySearchActivity;
import prof.wang.activity.MainActivity;
import prof.wang.activity.PWWebViewActivity;
import prof.wang.core.webview.JsBridge;
import prof.wang.util.LibrarySearchHistory;
import prof.wang.util.ViewUtils;
import standin.ApiServer;

/** The library tab, a handbook with its index bar, the library search and the web page screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h240dp")
public class LibraryScreensTest {

    @Before
    public void setUp() {
        // Search history is a singleton kept between tests; resetting it is what makes the
        // empty-history check below hold.
        Idle.grantStorage();
        Idle.login(Idle.server());
        LibrarySearchHistory.INSTANCE.resetHistory();
    }

    /** The main screen turned to its library tab. */
    private static MainActivity libraryTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // One clock step lets the tab layout attach before a tab is selected.
        Idle.clockUntil(() -> true);
        ((TabLayout) main.findViewById(R.id.pw_main_leader_tl)).getTabAt(2).select();
        // Runs the work the tab switch posts, so the library fragment starts loading.
        Idle.clockUntil(() -> true);
        return main;
    }


    /**
     * Depth first, children from last to first, returning the first view of the type that is
     * shown; a matching view that is not shown is passed over but its children are still searched.
     * Null when nothing matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theTabListsTheLibraryAndAHandbookJumpsToALetter() {
        MainActivity main = libraryTab();
        RecyclerView grid = main.findViewById(ResourceIds.pw_fragment_main_index_library_content_rv);
        // Waits for exactly three covers; child 0 opens a handbook and child 1 a column, as the
        // assertions below show.
        Idle.clockUntil(() -> grid.getChildCount() == 3);
        // the grid shows the covers of the active handbooks and columns; a column opens its articles
        grid.getChildAt(1).performClick();
        assertEquals("col-ops", started(LibraryDocActivity.class).getStringExtra("id"));
        grid.getChildAt(0).performClick();
        Intent intent = started(LibraryHandBookActivity.class);
        assertEquals("hb-cloud-security", intent.getStringExtra("id"));

        // Built from the captured intent, so its id extra chooses the handbook to show.
        LibraryHandBookActivity handbook = Robolectric.buildActivity(LibraryHandBookActivity.class, intent).setup().get();
        // The article list sits inside the content frame and is found by type rather than by id.
        RecyclerView articles = find(handbook.findViewById(ResourceIds.pw_library_handbook_content_fl), RecyclerView.class);
        Idle.clockUntil(() -> articles.getChildCount() > 0);
        assertEquals("云安全手册", handbook.getTitle().toString());
        LinearLayoutManager layout = (LinearLayoutManager) articles.getLayoutManager();
        // On the short screen the rows shown end before position 6, so reaching it below takes a
        // real scroll.
        assertTrue("last shown " + layout.findLastVisibleItemPosition(), layout.findLastVisibleItemPosition() < 6);

        // the letter W on the bar brings its first article (the 7th) into view
        IndexBar bar = handbook.findViewById(ResourceIds.pw_include_index_ib);
        // The touch height is the top padding plus 22.5/27 of the padded height, the middle of
        // band 22 of 27 equal bands counted from zero.
        float y = bar.getPaddingTop() + (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()) * (22 + 0.5f) / 27;
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; it alone must pick the letter and show the indicator.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        TextView indicator = handbook.findViewById(ResourceIds.pw_include_index_indicate_tv);
        assertEquals("W", indicator.getText().toString());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // The scroll is posted, so the clock step lets it happen before the position check.
        Idle.clockUntil(() -> true);
        // Position 6 is the seventh row, the one the letter must bring into view.
        assertTrue(layout.findFirstVisibleItemPosition() <= 6 && 6 <= layout.findLastVisibleItemPosition());
        assertTrue(texts(articles).contains("Web 应用防火墙接入"));
    }

    @Test
    public void aSearchListsTheArticlesHoldingTheWordAndRemembersIt() {
        MainActivity main = libraryTab();
        ViewUtils.Companion.findSwitcherFragment(main, R.id.pw_main_content_cvp, 2).getView()
                .findViewById(ResourceIds.pw_include_search_click_bar_search_ll).performClick();
        // Built from the intent the search bar started.
        LibrarySearchActivity search = Robolectric.buildActivity(LibrarySearchActivity.class, started(LibrarySearchActivity.class)).setup().get();
        EditText field = search.findViewById(R.id.pw_library_search_ce);
        // an empty query searches nothing and keeps no history
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lets any posted work from the empty search run before the history is read.
        Idle.clockUntil(() -> true);
        // Before any kept query the history may be null or empty; both count as nothing kept.
        assertTrue(LibrarySearchHistory.INSTANCE.getLibrarySearchHistory() == null
                || LibrarySearchHistory.INSTANCE.getLibrarySearchHistory().isEmpty());

        field.setText("证书");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results replace the history view inside the frame, so the list is looked up again on
        // every poll.
        Idle.clockUntil(() -> find(search.getFrameLayout(), RecyclerView.class) != null
                && texts(find(search.getFrameLayout(), RecyclerView.class)).contains("证书到期前的检查清单"));
        RecyclerView results = find(search.getFrameLayout(), RecyclerView.class);
        // Exactly one article holds the word.
        assertEquals(1, results.getChildCount());
        assertEquals(Arrays.asList("证书"), LibrarySearchHistory.INSTANCE.getLibrarySearchHistory());

        // the history shows the word when the search screen opens again
        LibrarySearchActivity again = Robolectric.buildActivity(LibrarySearchActivity.class,
                new Intent().putExtra("search_type", "doc")).setup().get();
        // A new screen of type doc reads the saved history; the word appearing in its frame shows
        // it was rendered.
        Idle.clockUntil(() -> texts(again.getFrameLayout()).contains("证书"));
    }

    @Test
    public void anArticleOpensTheWebPageWhoseOpenEventOpensAnotherPage() {
        MainActivity main = libraryTab();
        RecyclerView grid = main.findViewById(ResourceIds.pw_fragment_main_index_library_content_rv);
        // The same three covers as in the first test; child 0 opens the handbook.
        Idle.clockUntil(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).performClick();
        LibraryHandBookActivity handbook = Robolectric.buildActivity(LibraryHandBookActivity.class, started(LibraryHandBookActivity.class)).setup().get();
        RecyclerView articles = find(handbook.findViewById(ResourceIds.pw_library_handbook_content_fl), RecyclerView.class);
        Idle.clockUntil(() -> articles.getChildCount() > 0);
        articles.getChildAt(0).performClick();
        // Clicking an article starts the web page screen rather than a library screen.
        Intent intent = started(PWWebViewActivity.class);

        PWWebViewActivity page = Robolectric.buildActivity(PWWebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.pw_webview_content_wv);
        assertEquals("AccessKey 泄露的处置", page.getTitle().toString());
        // The page address is the ApiServer base URL followed by the handbook path and the article
        // id.
        assertEquals(ApiServer.get().url() + "/library.vendor.example/handbook/h/art-ak-leak", shadowOf(web).getLastLoadedUrl());

        ((JsBridge) shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge"))
                .sendEvent("{\"name\":\"open\",\"extra\":{\"url\":\"https://example.com/buy\",\"hideTitleWhenScroll\":true}}");
        // The open event starts a further web page screen rather than loading in this one; its url
        // and hideTitleWhenScroll become intent extras, and get_html_title is set as well.
        Intent next = started(PWWebViewActivity.class);
        assertEquals("https://example.com/buy", next.getStringExtra("url"));
        assertTrue(next.getBooleanExtra("get_html_title", false));
        assertTrue(next.getBooleanExtra("hide_title_when_scroll", false));
    }
}
