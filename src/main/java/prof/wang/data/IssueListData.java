package prof.wang.data;


import org.json.JSONObject;

import prof.wang.core.base.data.ReturnResult;

public final class IssueListData extends BaseIssueListJsonData<IssueItemData> {
   @Override
   public IssueItemData getItemData(JSONObject json) {
      return new IssueItemData(json);
   }

   public IssueListData(ReturnResult returnResult) {
      super(returnResult);
   }
}
