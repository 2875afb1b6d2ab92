/*
 * A singleton one-argument function passed by IssueListViewModel as the mergeIssues callback; when
 * invoked it ignores the merge result and posts ToggleHolder(true) on the default EventBus.
 */
package prof.wang.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

import prof.wang.data.MultiMergeData;
import prof.wang.holders.ToggleHolder;

final class PostRefreshEvent extends Lambda implements Function1 {
    public static final PostRefreshEvent instance;

    public final void onResultReceived(MultiMergeData multiMergeData) {
        EventBus.getDefault().post(new ToggleHolder(true));
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is cast to MultiMergeData, so any other type throws ClassCastException.
        onResultReceived((MultiMergeData) obj);
        return Unit.INSTANCE;
    }

    static {
        instance = new PostRefreshEvent();
    }

    PostRefreshEvent() {
        // Passes arity 1 to Lambda, matching Function1.
        super(1);
    }
}
