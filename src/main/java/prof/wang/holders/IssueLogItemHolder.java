package prof.wang.holders;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import prof.wang.data.IssueLogItemData;

/**
 * Wraps one IssueLogItemData, rejecting null at construction, and returns it unchanged from
 * getLogItem.
 */
public final class IssueLogItemHolder {
    private final IssueLogItemData logItem;

    public IssueLogItemHolder(IssueLogItemData issueLogItemData, boolean selected) {
        Intrinsics.checkParameterIsNotNull(issueLogItemData, "data");
        this.logItem = issueLogItemData;
    }

    /**
     * If bit 2 of mask is set, selected is replaced by false before delegating: mask 2 gives
     * false, and mask 0 keeps the passed value. The marker parameter only tells this overload
     * apart.
     */
    public IssueLogItemHolder(IssueLogItemData issueLogItemData, boolean selected, int mask, DefaultConstructorMarker marker) {
        this(issueLogItemData, (mask & 2) != 0 ? false : selected);
    }

    public final IssueLogItemData getLogItem() {
        return this.logItem;
    }
}
