package prof.wang.dao;

import prof.wang.data.IssueLogLastReadSeqData;

public abstract interface IssueLogReadRecordDao {
    
    /**
     * The row of this account on the issue; null means no row was found.
     */
    public abstract prof.wang.data.IssueLogLastReadSeqData getDataByIssueId(java.lang.String issueId, java.lang.String accountId);
    
    public abstract void updateData(prof.wang.data.IssueLogLastReadSeqData data);
    
    public abstract void insertDatas(prof.wang.data.IssueLogLastReadSeqData data);
    
    public abstract java.util.List<java.lang.String> reMatchUnReadAccountIdStatus(java.lang.String unReadAccountIdsString, long currentSeq, java.lang.String issueId);
    
    // Inserts records for an account new to the issue; known ones are only updated when the read sequence moved forward.
    public default void cacheLastReqsDatas(java.util.List<prof.wang.data.IssueLogLastReadSeqData> datas) {
        for (IssueLogLastReadSeqData data : datas) {
            IssueLogLastReadSeqData cached = getDataByIssueId(data.getIssueId(), data.getAccountId());
            if (cached != null) {
                if (data.getLastReadSeq() > cached.getLastReadSeq()) {
                    updateData(data);
                }
                continue;
            }
            insertDatas(data);
        }
    }
}
