/*
 * Holds the result of an authentication request, filled by whichever HTTP callback the base class
 * invokes. A successful response supplies the access token, registration flag, change-password
 * token and signed-in team from its "content" object. An error response supplies session details
 * such as address, device category, IP, kick time, message and relogin flag from top-level keys.
 * The getters for token, changePasswordToken, address, deviceCategory, ip and message throw until
 * their field is assigned, so callers should read only the group filled by the callback that ran.
 */
package prof.wang.data;


import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

import prof.wang.core.base.data.BaseJsonData;
import prof.wang.core.base.data.ReturnResult;

public final class OauthData extends BaseJsonData {
    /**
     * These public String fields start null; their getters treat null as uninitialized and throw,
     * and their setters reject null.
     */
    public String address;
    public String changePasswordToken;
    public String deviceCategory;
    public String ip;
    /**
     * Nullable fields: their getters return null when the matching callback never ran, instead of
     * throwing.
     */
    private Integer kickTime;
    public String message;
    private String primaryUserAccount;
    private Boolean relogin;
    private String signInTeamId;
    private Integer time;
    public String token;
    private Boolean isRegister;
    private String ttl;

    public OauthData(ReturnResult returnResult) {
        // second argument is left at its default value (mask 2)
        super(returnResult, false, 2, null);
        Intrinsics.checkParameterIsNotNull(returnResult, "returnResult");
    }

    public final String getAddress() {
        String value = address;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("address");
            throw null;
        }
        return value;
    }

    public final String getChangePasswordToken() {
        String value = changePasswordToken;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("changePasswordToken");
            throw null;
        }
        return value;
    }

    public final String getDeviceCategory() {
        String value = deviceCategory;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deviceCategory");
            throw null;
        }
        return value;
    }

    public final String getIp() {
        String value = ip;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ip");
            throw null;
        }
        return value;
    }

    public final Integer getKickTime() {
        return kickTime;
    }

    public final String getMessage() {
        String value = message;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("message");
            throw null;
        }
        return value;
    }

    public final String getPrimaryUserAccount() {
        return primaryUserAccount;
    }

    public final Boolean getRelogin() {
        return relogin;
    }

    public final String getSignInTeamId() {
        return signInTeamId;
    }

    public final Integer getTime() {
        return time;
    }

    public final String getToken() {
        String value = token;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("token");
            throw null;
        }
        return value;
    }

    public final String getTtl() {
        return ttl;
    }

    public final Boolean isRegister() {
        return isRegister;
    }

    @Override
    protected void onHttpErrorJson(JSONObject json) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        super.onHttpErrorJson(json);
        // optString yields an empty string for an absent key, so after this method address,
        // deviceCategory, ip and message are non-null and their getters no longer throw.
        String addressValue = json.optString("address");
        Intrinsics.checkExpressionValueIsNotNull(addressValue, "json.optString(\"address\")");
        address = addressValue;
        String deviceCategoryValue = json.optString("device_category");
        Intrinsics.checkExpressionValueIsNotNull(deviceCategoryValue, "json.optString(\"device_category\")");
        deviceCategory = deviceCategoryValue;
        String ipValue = json.optString("ip");
        Intrinsics.checkExpressionValueIsNotNull(ipValue, "json.optString(\"ip\")");
        ip = ipValue;
        // optInt and optBoolean fall back to 0 and false, so a missing kick_time, time or relogin
        // reads as 0 or false, not null.
        kickTime = json.optInt("kick_time");
        time = Integer.valueOf(json.optInt("time"));
        String messageValue = json.optString("message");
        Intrinsics.checkExpressionValueIsNotNull(messageValue, "json.optString(\"message\")");
        message = messageValue;
        primaryUserAccount = json.optString("primary_user_account");
        relogin = json.optBoolean("relogin");
        // ttl is assigned only when the key exists, so a missing key keeps any earlier value;
        // primaryUserAccount above becomes an empty string instead.
        if (json.has("ttl")) {
            ttl = json.optString("ttl");
        }
    }

    @Override
    public void onHttpOKJson(JSONObject json) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        // Success fields are read from the nested "content" object, not from the top level used by
        // onHttpErrorJson.
        JSONObject content = json.optJSONObject("content");
        String tokenValue = content.optString("authAccessToken");
        Intrinsics.checkExpressionValueIsNotNull(tokenValue, "data.optString(\"authAccessToken\")");
        token = tokenValue;
        // optBoolean returns false when isRegister is missing, so a missing flag cannot be told
        // apart from an explicit false.
        isRegister = content.optBoolean("isRegister");
        String changePasswordTokenValue = content.optString("changePasswordToken");
        Intrinsics.checkExpressionValueIsNotNull(changePasswordTokenValue, "data.optString(\"changePasswordToken\")");
        changePasswordToken = changePasswordTokenValue;
        // signInTeamId and changePasswordToken become empty strings when absent; getToken and
        // getChangePasswordToken succeed only once this method or their setters have assigned
        // them.
        signInTeamId = content.optString("signInTeamId");
    }

    /**
     * Setters for the throwing getters reject null with checkParameterIsNotNull; the setters of
     * the nullable fields accept null.
     */
    public final void setAddress(String address) {
        Intrinsics.checkParameterIsNotNull(address, "<set-?>");
        this.address = address;
    }

    public final void setChangePasswordToken(String changePasswordToken) {
        Intrinsics.checkParameterIsNotNull(changePasswordToken, "<set-?>");
        this.changePasswordToken = changePasswordToken;
    }

    public final void setDeviceCategory(String deviceCategory) {
        Intrinsics.checkParameterIsNotNull(deviceCategory, "<set-?>");
        this.deviceCategory = deviceCategory;
    }

    public final void setIp(String ip) {
        Intrinsics.checkParameterIsNotNull(ip, "<set-?>");
        this.ip = ip;
    }

    public final void setKickTime(Integer kickTime) {
        this.kickTime = kickTime;
    }

    public final void setMessage(String message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    public final void setPrimaryUserAccount(String primaryUserAccount) {
        this.primaryUserAccount = primaryUserAccount;
    }

    public final void setRegister(Boolean isRegister) {
        this.isRegister = isRegister;
    }

    public final void setRelogin(Boolean relogin) {
        this.relogin = relogin;
    }

    public final void setSignInTeamId(String signInTeamId) {
        this.signInTeamId = signInTeamId;
    }

    public final void setTime(Integer time) {
        this.time = time;
    }

    public final void setToken(String token) {
        Intrinsics.checkParameterIsNotNull(token, "<set-?>");
        this.token = token;
    }

    public final void setTtl(String ttl) {
        this.ttl = ttl;
    }
}
