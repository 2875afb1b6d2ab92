/*
 * Carries one issue id string, rejected if null at construction and returned unchanged by
 * getIssueId.
 */
package prof.wang.holders;

import kotlin.jvm.internal.Intrinsics;

public final class IssueIdHolder {
    private final String issueId;

    public IssueIdHolder(String str) {
        Intrinsics.checkParameterIsNotNull(str, "issueId");
        this.issueId = str;
    }

    public final String getIssueId() {
        return this.issueId;
    }
}
