package prof.wang.data;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import prof.wang.core.base.data.BaseJsonData;
import prof.wang.core.base.data.ReturnResult;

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
