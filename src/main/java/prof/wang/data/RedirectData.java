package prof.wang.data;

import f.h0.d.k;

import org.json.JSONObject;

import prof.wang.core.base.data.BaseJsonData;
import prof.wang.core.base.data.ReturnResult;

/**
 * Holds both redirect targets from a success response.
 */
public final class RedirectData extends BaseJsonData {
    public String redirectUrl;
    public String webRedirectUrl;

    public RedirectData(ReturnResult returnResult) {
        // second argument is left at its default value (mask 2)
        super(returnResult, false, 2, null);
        k.b(returnResult, "returnResult");
    }

    /**
     * Throws when called before onHttpOKJson has set the field.
     */
    public final String getRedirectUrl() {
        String value = redirectUrl;
        if (value == null) {
            k.d("redirectUrl");
            throw null;
        }
        return value;
    }

    public final String getWebRedirectUrl() {
        String value = webRedirectUrl;
        if (value == null) {
            k.d("webRedirectUrl");
            throw null;
        }
        return value;
    }

    @Override
    public void onHttpOKJson(JSONObject json) {
        k.b(json, "json");
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        // Missing keys give empty strings, so both getters return non-null values once parsing is
        // done.
        String redirectUrlValue = data.optString("redirect_url");
        k.a((Object) redirectUrlValue, "data.optString(\"redirect_url\")");
        redirectUrl = redirectUrlValue;
        String webRedirectUrlValue = data.optString("web_redirect_url");
        k.a((Object) webRedirectUrlValue, "data.optString(\"web_redirect_url\")");
        webRedirectUrl = webRedirectUrlValue;
    }

    public final void setRedirectUrl(String redirectUrl) {
        k.b(redirectUrl, "<set-?>");
        this.redirectUrl = redirectUrl;
    }

    public final void setWebRedirectUrl(String webRedirectUrl) {
        k.b(webRedirectUrl, "<set-?>");
        this.webRedirectUrl = webRedirectUrl;
    }
}
