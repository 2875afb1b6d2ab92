/*
 * Pairs an IssueItemData with a selected flag. Both are set once in the constructor and read back
 * unchanged, and a null item is accepted without a check.
 */
package prof.wang.holders;

import prof.wang.data.IssueItemData;

public final class IssueItemHolder {
    private final IssueItemData issueItem;
    private final boolean selected;

    public IssueItemHolder(IssueItemData issueItem, boolean selected) {
        this.issueItem = issueItem;
        this.selected = selected;
    }

    public final IssueItemData getIssueItem() {
        return issueItem;
    }

    public final boolean getSelected() {
        return selected;
    }
}
