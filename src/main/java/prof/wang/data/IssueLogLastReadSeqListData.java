package prof.wang.data;

import kotlin.Metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import prof.wang.core.base.data.BaseJsonData;
import prof.wang.core.base.data.ReturnResult;

@Metadata(d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH\u0016R\u0017\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\t\u00a8\u0006\u000e"}, d2 = {"Lprof/wang/data/IssueLogLastReadSeqListData;", "Lprof/wang/core/base/data/BaseJsonData;", "returnResult", "Lprof/wang/core/base/data/ReturnResult;", "(Lprof/wang/core/base/data/ReturnResult;)V", "datas", "", "Lprof/wang/data/IssueLogLastReadSeqData;", "getDatas", "()Ljava/util/List;", "onHttpOKJson", "", "json", "Lorg/json/JSONObject;", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class IssueLogLastReadSeqListData extends BaseJsonData {
   private final List<IssueLogLastReadSeqData> datas = new ArrayList<>();

   @Override
   public void onHttpOKJson(JSONObject json) {
      JSONObject obj = json.optJSONObject("content");
      if (obj != null) {
         JSONObject lastReadSeqObj = obj.optJSONObject("lastReadSeqInfo");
         String issueId = obj.optString("id");
         if (lastReadSeqObj == null) {
            return;
         } else {
            // Each key is an account id mapped to its last read sequence
            Iterator<String> accountIterator = lastReadSeqObj.keys();
            if (accountIterator != null) {
               while (accountIterator.hasNext()) {
                  String accountId = accountIterator.next();
                  long lastReadSeq = lastReadSeqObj.optLong(accountId);
                  List<IssueLogLastReadSeqData> datas = this.datas;
                  datas.add(new IssueLogLastReadSeqData(issueId, accountId, lastReadSeq));
               }
            }
         }
      }

   }

   public final List<IssueLogLastReadSeqData> getDatas() {
      return this.datas;
   }

   public IssueLogLastReadSeqListData(ReturnResult returnResult) {
      super(returnResult, false, 2, null);
   }
}
