package prof.wang.viewmodel;

import prof.wang.issue.IssueManager;

final class IssueRemoveTask extends f.h0.d.l implements f.h0.c.a_2 {
    final String issueId;

    IssueRemoveTask(String str) {
        super(0);
        this.issueId = str;
    }

    @Override
    public Object invoke() {
        readIssueAndLog();
        return f.z.a;
    }

    /**
     * Both calls use the same issue id, and the issue comes before its log.
     */
    public final void readIssueAndLog() {
        IssueManager.INSTANCE.readIssue(issueId);
        IssueManager.INSTANCE.readIssueLog(issueId);
    }
}
