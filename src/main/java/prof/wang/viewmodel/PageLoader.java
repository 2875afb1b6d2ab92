/*
 * Loads one given page of issue sources from IssueManager, SOURCE_PAGE_SIZE entries, and drops
 * every source whose provider is "CUSTOM". It uses the same filter as AllIssuesLoader.
 * IssueSourceViewModel.appendDataByPage builds a new instance for each request.
 */
package prof.wang.viewmodel;

import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import prof.wang.data.IssueSourceItemData;
import prof.wang.issue.IssueManager;

final class PageLoader extends Lambda<List<IssueSourceItemData>> implements Function0<List<IssueSourceItemData>> {
    /**
     * The page number is fixed when the loader is built, so each instance always loads the same
     * page.
     */
    final int page;
    
    PageLoader(int page) {
        super(0);
        this.page = page;
    }
    
    @java.lang.Override
    public final java.util.List<prof.wang.data.IssueSourceItemData> invoke() {
        Iterable<IssueSourceItemData> sources = IssueManager.INSTANCE.getIssueSourceDatas(page, IssueManager.SOURCE_PAGE_SIZE);
        List<IssueSourceItemData> filtered = new ArrayList<>();
        for (IssueSourceItemData item : sources) {
            // The constant is on the left, so a source with a null provider is kept.
            if (!"CUSTOM".equals(item.getProvider())) {
                filtered.add(item);
            }
        }
        return CollectionsKt.toMutableList(filtered);
    }
}
