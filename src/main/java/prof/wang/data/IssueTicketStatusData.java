package prof.wang.data;

import kotlin.Metadata;
import kotlin.text.StringsKt;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import prof.wang.core.base.data.BaseJsonData;
import prof.wang.core.base.data.ReturnResult;

@Metadata(d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\u0011\u001a\u00020\u00062\u0006\u0010\u0012\u001a\u00020\u0006J\u0010\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\fH\u0016R\u001c\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001c\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010\u00a8\u0006\u0016"}, d2 = {"Lprof/wang/data/IssueTicketStatusData;", "Lprof/wang/core/base/data/BaseJsonData;", "returnResult", "Lprof/wang/core/base/data/ReturnResult;", "(Lprof/wang/core/base/data/ReturnResult;)V", "issueTicketStatus", "", "getIssueTicketStatus", "()Ljava/lang/String;", "setIssueTicketStatus", "(Ljava/lang/String;)V", "issueTicketStatusJob", "Lorg/json/JSONObject;", "getIssueTicketStatusJob", "()Lorg/json/JSONObject;", "setIssueTicketStatusJob", "(Lorg/json/JSONObject;)V", "getServiceName", "codeName", "onHttpOKJson", "", "json", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class IssueTicketStatusData extends BaseJsonData {
    private JSONObject issueTicketStatusJob;
    private String issueTicketStatus;

    public final String getIssueTicketStatus() {
        return this.issueTicketStatus;
    }

    public final void setIssueTicketStatus(String issueTicketStatus) {
        this.issueTicketStatus = issueTicketStatus;
    }

    public final JSONObject getIssueTicketStatusJob() {
        return this.issueTicketStatusJob;
    }

    public final void setIssueTicketStatusJob(JSONObject issueTicketStatusJob) {
        this.issueTicketStatusJob = issueTicketStatusJob;
    }

    public final String getServiceName(String codeName) throws JSONException {
        this.issueTicketStatusJob = new JSONObject(this.issueTicketStatus);
        JSONObject ticketStatusJob = this.issueTicketStatusJob;
        if (ticketStatusJob != null) {
            JSONObject ticketStatusJobNotNull = ticketStatusJob;
            if (ticketStatusJobNotNull.has(codeName)) {
                JSONObject tmpObj;
                String result;
                if ((ticketStatusJobNotNull.optJSONObject(codeName)) != null && ticketStatusJobNotNull.optJSONObject(codeName).has("displayName")) {
                    tmpObj = ticketStatusJobNotNull.optJSONObject(codeName).optJSONObject("displayName");
                    String locale = Locale.getDefault().toString();
                    // Chinese locales get the zh_CN name, all others the en_US one
                    if (StringsKt.contains(locale, "zh", false)) {
                        result = tmpObj.optString("zh_CN", "");
                    } else {
                        result = tmpObj.optString("en_US", "");
                    }

                    return result;
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    @Override
    public void onHttpOKJson(JSONObject json) {
        JSONObject contentObj = json.optJSONObject("content");
        if (contentObj != null) {
            JSONObject ticketStatusObj = contentObj.optJSONObject("issueTicketStatus");
            this.issueTicketStatus = ticketStatusObj != null ? ticketStatusObj.toString() : null;
        }

    }

    public IssueTicketStatusData(ReturnResult returnResult) {
        super(returnResult, false, 2, null);
    }
}
