package prof.wang.data;


import org.json.JSONObject;

import prof.wang.core.base.data.ReturnResult;

public final class IssueLogListData extends BaseIssueListJsonData<IssueLogItemData> {
   @Override
   public IssueLogItemData getItemData(JSONObject json) {
      return new IssueLogItemData(json);
   }

   public IssueLogListData(ReturnResult returnResult) {
      super(returnResult);
   }
}
