package prof.wang.data;

import kotlin.text.StringsKt;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import prof.wang.core.base.data.BaseJsonData;
import prof.wang.core.base.data.ReturnResult;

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
        this.issueTicketStatusJob = this.issueTicketStatus != null ? new JSONObject(this.issueTicketStatus) : null;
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
