/*
 * Parses redirect targets from a successful HTTP response: onHttpOKJson reads redirect_url and
 * web_redirect_url from the "data" object into fields whose getters throw while unset.
 */
package prof.wang.data;


import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

import prof.wang.core.base.data.BaseJsonData;
import prof.wang.core.base.data.ReturnResult;

public final class RedirectData extends BaseJsonData {
    public String redirectUrl;
    public String webRedirectUrl;

    public RedirectData(ReturnResult returnResult) {
        // second argument is left at its default value (mask 2)
        super(returnResult, false, 2, null);
        Intrinsics.checkParameterIsNotNull(returnResult, "returnResult");
    }

    /**
     * Throws until onHttpOKJson or setRedirectUrl has assigned the field; an empty string is
     * returned normally.
     */
    public final String getRedirectUrl() {
        String value = redirectUrl;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("redirectUrl");
            throw null;
        }
        return value;
    }

    public final String getWebRedirectUrl() {
        String value = webRedirectUrl;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webRedirectUrl");
            throw null;
        }
        return value;
    }

    @Override
    public void onHttpOKJson(JSONObject json) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        JSONObject data = json.optJSONObject("data");
        // A missing "data" object is replaced by an empty one, so both URLs become empty strings
        // rather than staying unset; after any success callback both getters return without
        // throwing, and an empty string means the key was absent or empty.
        if (data == null) {
            data = new JSONObject();
        }
        String redirectUrlValue = data.optString("redirect_url");
        Intrinsics.checkExpressionValueIsNotNull(redirectUrlValue, "data.optString(\"redirect_url\")");
        redirectUrl = redirectUrlValue;
        String webRedirectUrlValue = data.optString("web_redirect_url");
        Intrinsics.checkExpressionValueIsNotNull(webRedirectUrlValue, "data.optString(\"web_redirect_url\")");
        webRedirectUrl = webRedirectUrlValue;
    }

    /**
     * Both setters reject null, matching getters that treat null as never assigned.
     */
    public final void setRedirectUrl(String redirectUrl) {
        Intrinsics.checkParameterIsNotNull(redirectUrl, "<set-?>");
        this.redirectUrl = redirectUrl;
    }

    public final void setWebRedirectUrl(String webRedirectUrl) {
        Intrinsics.checkParameterIsNotNull(webRedirectUrl, "<set-?>");
        this.webRedirectUrl = webRedirectUrl;
    }
}
