package prof.wang.data;

import kotlin.Metadata;

import org.json.JSONObject;

import prof.wang.core.base.data.ReturnResult;

@Metadata(
        d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\u0006\u001a\u00020\u00022\u0006\u0010\u0007\u001a\u00020\bH\u0016\u00a8\u0006\t"},
        d2 = {"Lprof/wang/data/IssueListData;", "Lprof/wang/data/BaseIssueListJsonData;", "Lprof/wang/data/IssueItemData;", "returnResult", "Lprof/wang/core/base/data/ReturnResult;", "(Lprof/wang/core/base/data/ReturnResult;)V", "getItemData", "json", "Lorg/json/JSONObject;", "app_prodPublishRelease"},
        mv = {1, 1, 16})
public final class IssueListData extends BaseIssueListJsonData<IssueItemData> {
   @Override
   public IssueItemData getItemData(JSONObject json) {
      return new IssueItemData(json);
   }

   public IssueListData(ReturnResult returnResult) {
      super(returnResult);
   }
}
