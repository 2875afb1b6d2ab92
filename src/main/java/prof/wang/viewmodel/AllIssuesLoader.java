/*
 * Loads page 1 of issue sources from IssueManager, SOURCE_PAGE_SIZE entries, and drops every
 * source whose provider is "CUSTOM". It returns the rest as a mutable list.
 * IssueSourceViewModel.getDatas runs the shared INSTANCE as the background work of an
 * AsyncLambdaTask.
 */
package prof.wang.viewmodel;

import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import prof.wang.data.IssueSourceItemData;
import prof.wang.issue.IssueManager;

final class AllIssuesLoader extends Lambda<List<IssueSourceItemData>> implements Function0<List<IssueSourceItemData>> {
    public static final prof.wang.viewmodel.AllIssuesLoader INSTANCE = new AllIssuesLoader();
    
    AllIssuesLoader() {
        // Arity 0: invoke takes no arguments.
        super(0);
    }
    
    @java.lang.Override
    public final java.util.List<prof.wang.data.IssueSourceItemData> invoke() {
        Iterable<IssueSourceItemData> sources = IssueManager.INSTANCE.getIssueSourceDatas(1, IssueManager.SOURCE_PAGE_SIZE);
        List<IssueSourceItemData> filtered = new ArrayList<>();
        for (IssueSourceItemData item : sources) {
            // The constant is on the left, so a source with a null provider is kept rather than
            // failing.
            if (!"CUSTOM".equals(item.getProvider())) {
                filtered.add(item);
            }
        }
        return CollectionsKt.toMutableList(filtered);
    }
}
