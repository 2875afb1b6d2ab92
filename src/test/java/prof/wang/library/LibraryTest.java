/*
 * Tests the library view models directly, without screens: the merged library list, a column's
 * article list, and the search with its histories. Each test logs in and resets
 * LibrarySearchHistory, the singleton these models read and write, so saved orders and histories
 * start empty. Loads are asynchronous and are awaited by polling LiveData values with Idle.until.
 */
package prof.wang.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prof.wang.Idle;
import prof.wang.data.LibraryHandBookItemData;
import prof.wang.data.LibraryItemData;
import prof.wang.util.LibrarySearchHistory;
import prof.wang.viewmodel.LibraryDocViewModel;
import prof.wang.viewmodel.LibrarySearchViewModel;
import prof.wang.viewmodel.MainLibraryViewModel;

/** The library's view models against the stand-in server's library. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Before
    public void logIn() {
        Idle.login(Idle.server());
        LibrarySearchHistory.INSTANCE.resetHistory();
    }

    /**
     * Item ids in list order, so whole lists can be compared in one assertion.
     */
    private static List<String> ids(List<LibraryItemData> items) {
        List<String> ids = new ArrayList<>();
        for (LibraryItemData item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void aSavedOrderKeepsItsHandbooksAndDropsRetiredOnes() {
        // a saved order with a retired handbook: the retired one goes, the saved order stays, new ones follow
        List<LibraryItemData> saved = new ArrayList<>();
        // The server's library has no hb-retired, as the assertions below show, so the merge must
        // drop it.
        for (String id : new String[]{"hb-cost", "hb-retired", "hb-cloud-security"}) {
            LibraryItemData item = new LibraryItemData();
            item.setId(id);
            saved.add(item);
        }
        // Saved before the model binds, so bindData starts from this order.
        LibrarySearchHistory.INSTANCE.setLibraryHandbook(saved);
        MainLibraryViewModel second = new MainLibraryViewModel();
        second.bindData();
        // Waits for col-ops, which only the server's list can add, so the merge is complete.
        Idle.until(() -> second.getLibraryDatasLD().getValue() != null
                && ids(second.getLibraryDatasLD().getValue()).contains("col-ops"));
        // The saved order minus the retired id, then the server's new column after it.
        assertEquals(Arrays.asList("hb-cost", "hb-cloud-security", "col-ops"), ids(second.getLibraryDatasLD().getValue()));
        // The name comes from the server, since the saved item carried only an id.
        assertEquals("费用优化手册", second.getLibraryDatasLD().getValue().get(0).getName());
        // The saved order is rewritten to the three merged items.
        assertEquals(3, LibrarySearchHistory.INSTANCE.getLibraryHandbook().size());
    }

    @Test
    public void columnArticlesCarryTheirPictures() {
        LibraryDocViewModel model = new LibraryDocViewModel();
        model.handleIntent(new Intent().putExtra("id", "col-ops").putExtra("title", "运维专栏"));
        Idle.until(() -> model.getDocCounts().getValue() != null);
        List<LibraryHandBookItemData> docs = model.getDocCounts().getValue();
        assertEquals(3, docs.size());
        // A picture path becomes a full URL; an article without one gets an empty string rather
        // than null.
        assertTrue(docs.get(0).getImageUrl().endsWith("/image/col-ops-1.png"));
        assertEquals("", docs.get(1).getImageUrl());
        // Category and handbook name come from the column and the title extra given in the intent.
        assertEquals("column", docs.get(0).getHandbookCategory());
        assertEquals("运维专栏", docs.get(0).getHandbookName());
    }

    @Test
    public void historiesAreKeptPerLibraryTypeAndCanBeCleared() {
        // Two words in the doc history, in this order.
        LibrarySearchHistory.INSTANCE.setLibrarySearchHistory(new ArrayList<>(Arrays.asList("安全", "证书")));
        LibrarySearchViewModel handbook = new LibrarySearchViewModel();
        // A handbook search limited by unique_id to one handbook.
        handbook.bindData(new Intent().putExtra("search_type", "handbook").putExtra("unique_id", "hb-cost"));
        handbook.search("实例");
        Idle.until(() -> handbook.getHandBookListLD().getValue() != null);
        assertEquals(1, handbook.getHandBookListLD().getValue().size());
        assertEquals("cost-reserved", handbook.getHandBookListLD().getValue().get(0).getId());
        // The handbook query goes into its own history; the doc history stays untouched, as the
        // next model shows.
        assertEquals(Arrays.asList("实例"), LibrarySearchHistory.INSTANCE.getLibraryHandbookHistory());

        LibrarySearchViewModel again = new LibrarySearchViewModel();
        again.bindData(new Intent().putExtra("search_type", "doc"));
        Idle.until(() -> again.getCacheDatasLD().getValue() != null);
        // Index 0 is the first stored word, so the stored order is kept.
        assertEquals("安全", again.getHistoryItemData(0));
        again.clearHistoryItemData(0);
        Idle.until(() -> again.getCacheDatasLD().getValue().size() == 1);
        assertEquals(Arrays.asList("证书"), LibrarySearchHistory.INSTANCE.getLibrarySearchHistory());
        // Clearing everything leaves an empty list, not null.
        again.clearHistoryData();
        assertNotNull(LibrarySearchHistory.INSTANCE.getLibrarySearchHistory());
        assertTrue(LibrarySearchHistory.INSTANCE.getLibrarySearchHistory().isEmpty());
    }
}
