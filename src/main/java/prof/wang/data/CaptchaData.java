/*
 * Reads a captcha token and captcha value from the "data" object of a JSON response into fields
 * that are public and also have getters and setters.
 */
package prof.wang.data;

import org.json.JSONObject;

import prof.wang.core.base.data.BaseJsonData;
import prof.wang.core.base.data.ReturnResult;

public final class CaptchaData extends BaseJsonData {
    public CaptchaData(ReturnResult result) {
        super(result);
    }
    public String token;
    public String captcha;

    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final String getCaptcha() {
        return captcha;
    }

    public final void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    @Override
    public void onHttpOKJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // Without a "data" object, both fields keep their earlier values, which start as null.
        if (data == null) {
            return;
        }
        // optString yields an empty string for a missing key, so parsed fields are never null.
        token = data.optString("token");
        captcha = data.optString("captcha");
    }
}
