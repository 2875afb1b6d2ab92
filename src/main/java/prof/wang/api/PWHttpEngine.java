/*
 * Builds request descriptions for the app's backend: issues and their logs, teams and members,
 * accounts and sign-in, notification rules, favourites, handbooks, system messages and app
 * versions. Each public builder fills a parameter map, picks a URL from one of three base
 * addresses fixed at class load, and returns a configured RequestHelper typed as RequestExecutor.
 * Most POST bodies are nested under a single "data" key by wrapInData, while GET builders pass
 * their map flat. The static $default helpers fill in default argument values chosen by bits of an
 * int mask, then call the matching builder. The engine also supplies the auth token from
 * PWAccountManager, and its logOut override signs the account out.
 */
package prof.wang.api;

import android.os.Build;

import com.wangjiao.prof.wang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Reflection;
import prof.wang.AppConfig;
import prof.wang.PWApplication;
import prof.wang.account.PWAccountManager;
import prof.wang.e.o.request.ApiVersion;
import prof.wang.e.o.request.Checker;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.e.o.request.HttpMethod;
import prof.wang.e.o.request.PostBodyType;
import prof.wang.e.o.request.RequestExecutor;
import prof.wang.logging.Logger;
import prof.wang.utils.DialogUtil;
import prof.wang.utils.Utils;
import prof.wang.data.IssueLogItemData;
import prof.wang.data.IssueLogSubType;
import prof.wang.data.IssueLogType;
import prof.wang.data.UserData;
import prof.wang.push.JPushHelper;

/**
 * Singleton engine bound to ApiService through the Kotlin class reference passed to the base.
 * Builders keep no state between calls, since each one makes fresh local maps and a fresh
 * RequestHelper, so one instance serves every caller.
 */
public final class PWHttpEngine extends HttpEngine<ApiService> {

    /**
     * Assigned first in the static block, before context and the base URLs. The constructor reads
     * none of those fields, so building the instance this early leaves it nothing unset to rely
     * on.
     */
    public static final PWHttpEngine INSTANCE;

    /**
     * Application object captured once at class load. The PWApplication instance must therefore
     * already exist the first time this class is touched. logOut and the device id lookups read
     * it.
     */
    private static final PWApplication context;

    /**
     * Prefix used only for the three built-in default hosts. A value supplied through the system
     * property and the URL passed to getRedirectUrl are used as given.
     */
    private static final String SCHEME_PROTOCOL = "https://";

    /**
     * Host for almost every builder. Paths are joined to it through ApiVersion.V1.buildUrl.
     */
    private static final String homeBaseUrl;
    /**
     * Host used only by getTopicsDetail.
     */
    private static final String forumBaseUrl;

    /**
     * Host used only by getCustomerOrder, which appends its path by plain concatenation instead of
     * buildUrl.
     */
    private static final String shrineBaseUrl;

    static {
        INSTANCE = new PWHttpEngine();
        context = PWApplication.Companion.getInstance();
        // All three lookups read the same property key, so one override moves every host at once.
        // If "prof.wang.server" is set to some address A, then homeBaseUrl, forumBaseUrl and
        // shrineBaseUrl all become A. Only when the property is absent do the three fall back to
        // their own different defaults.
        homeBaseUrl = System.getProperty("prof.wang.server", PWHttpEngine.SCHEME_PROTOCOL + "portal.example");
        forumBaseUrl = System.getProperty("prof.wang.server", PWHttpEngine.SCHEME_PROTOCOL + "board.example");
        shrineBaseUrl = System.getProperty("prof.wang.server", PWHttpEngine.SCHEME_PROTOCOL + "orders.example");
    }

    private PWHttpEngine() {
        // Fixed header names and values, a client label, an empty string, a connectivity check and
        // the ApiService class are passed to the base engine once. Nothing here varies per
        // request.
        super("X-CloudCare-Client", "3.0", "X-Core-Stone-Auth-Token",
                "example;Prof.Wang_Android", "", new Checker() {
                    @Override
                    public boolean check() {
                        return Utils.Companion.isNetworkAvailableEx();
                    }
                }, Reflection.getOrCreateKotlinClass(ApiService.class));
    }

    @Override
    public String getToken() {
        // Reads the token from the account manager on every call rather than caching it, so a
        // token changed by sign-in or sign-out is picked up by the next request.
        return PWAccountManager.INSTANCE.getToken();
    }

    /**
     * Signs the account out first, then shows the unauthorised sign-out tip. Requests answer on
     * a background thread, so the tip is shown from the main thread.
     */
    @Override
    public void logOut() {
        // Clears the account with the application object captured at class load, not with any
        // Activity. The tip posted next runs only after this call returns.
        PWAccountManager.INSTANCE.logout(context);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> DialogUtil.showToastRes(R.string.pw_tip_log_out_un_auth));
    }

    /**
     * Default helper for getUploadAttachUrl. Bit 1 of mask replaces issueId with an empty string;
     * marker is not read. With mask 1, getUploadAttachUrl sees an empty id and returns the
     * add-upload-attachment URL. With mask 0, the given id picks the per-issue upload path.
     */
    public static String getUploadAttachUrl$default(PWHttpEngine engine, String issueId, int mask, Object marker) {
        return engine.getUploadAttachUrl((mask & 1) != 0 ? "" : issueId);
    }

    /**
     * Default helper for buildIssueLogListRequest. Only bit 0x80 is consulted, and it forces
     * withChildIssueDetail to false; every other argument passes through unchanged.
     * getAttachmentIssueLog calls this with mask 128 (0x80), so child issue detail is never
     * requested there.
     */
    static RequestExecutor buildIssueLogListRequest$default(PWHttpEngine engine, int pageSize, String issueId,
            Long pageMarker, String subType, String type, boolean withAttachmentUrl, String orderMethod,
            boolean withChildIssueDetail, int mask, Object marker) {
        return engine.buildIssueLogListRequest(pageSize, issueId, pageMarker, subType, type, withAttachmentUrl,
                orderMethod, (mask & 0x80) != 0 ? false : withChildIssueDetail);
    }

    /**
     * Adds the device fields to the caller's map in place. Callers run it before wrapInData, so
     * these keys end up inside "data" next to the credentials. accountLogin, authRegister,
     * verifyCodeLogin and changePassword use it. A key the caller already put under one of these
     * six names would be overwritten.
     */
    private final void appendDeviceInfo(HashMap<String, Object> params) {
        // The registration id must be non-null, because its length is read on the next put.
        CharSequence registrationId = JPushHelper.companion.getRegisterId();
        params.put("deviceId", Utils.Companion.deviceUniqueId(context));
        // Falls back to a blank when no registration id is available
        params.put("registrationId", registrationId.length() > 0 ? registrationId : " ");
        // The OS name, the "mobile" marker and the OS release string come from constants and
        // android.os.Build, not from anything the caller passes.
        params.put("deviceOS", "Android");
        params.put("deviceVersion", Utils.Companion.getDeviceName());
        params.put("deviceOSVersion", Build.VERSION.RELEASE);
        params.put("marker", "mobile");
    }

    /**
     * Builds a new outer map and stores the caller's map as its only entry, without copying it.
     * For example, {"teamId": "t1"} becomes {"data": {"teamId": "t1"}}. Changing the inner map
     * after this call changes what the request carries.
     */
    private final HashMap<String, Object> wrapInData(HashMap<String, Object> params) {
        HashMap<String, Object> wrapped = new HashMap<>();
        wrapped.put("data", params);
        return wrapped;
    }

    /**
     * Private GET builder shared through getHandBookDetailById. That caller passes a null
     * htmlPath, which is stored as a null entry rather than left out.
     */
    private final RequestExecutor getHandBookDetail(String id, String htmlPath) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/handbook/article/detail");
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("htmlPath", htmlPath);

        RequestHelper request = new RequestHelper();
        request.setParams(params);
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Joins twelve issue log sub-type values with commas. The arguments are separator ",", empty
     * prefix and postfix, limit -1 (no limit, so the "..." truncation marker never appears) and no
     * transform. getIssueLogList and getIssueCountByGroup both send this string, so they query the
     * same sub-type set.
     */
    private final String getIssueLogSubTypes() {
        return ArraysKt.joinToString(
                new String[]{
                        IssueLogSubType.ISSUE_CREATED.getValue(),
                        IssueLogSubType.ISSUE_RECOVERED.getValue(),
                        IssueLogSubType.EXIT_EXPERT_GROUPS.getValue(),
                        IssueLogSubType.ISSUE_DISCARDED.getValue(),
                        IssueLogSubType.UPDATE_EXPERT_GROUPS.getValue(),
                        IssueLogSubType.ISSUE_LEVEL_CHANGED.getValue(),
                        IssueLogSubType.ISSUE_FIXED.getValue(),
                        IssueLogSubType.ISSUE_CANCEL_ASSIGN.getValue(),
                        IssueLogSubType.ISSUE_ASSIGNED.getValue(),
                        IssueLogSubType.ISSUE_TOOK_OVER.getValue(),
                        IssueLogSubType.ISSUE_CANCEL_TAKING_OVER.getValue(),
                        IssueLogSubType.ISSUE_CHILD_ADDED.getValue()}, ",", "", "", -1,
                "...", null);
    }

    /**
     * POSTs the chosen team id wrapped under "data". The rest of the request shape matches the
     * other wrapped POST builders.
     */
    public final RequestExecutor switchTeam(String teamId) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/auth/switch-team");
        HashMap<String, Object> params = new HashMap<>();
        params.put("teamId", teamId);

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * Sends the old password wrapped under "data" to the verify-old-password path.
     */
    public final RequestExecutor verifyPasswordChangePwd(String oldPassword) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/auth/verify-old-password");
        HashMap<String, Object> params = new HashMap<>();
        params.put("oldPassword", oldPassword);

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * Builds an order-list request on the orders host by concatenating the path directly, without
     * ApiVersion.V1.buildUrl. The body nests as content → form → {status "Enabled", page, size
     * 50}. LinkedHashMap keeps those keys in insertion order. Only pageIndex varies, so each page
     * holds at most 50 orders.
     */
    public final RequestExecutor getCustomerOrder(int pageIndex) {
        String url = shrineBaseUrl + "/resources/action/listOrders@customerOpenAdmin";
        HashMap<String, Object> params = new HashMap<>();
        Map<String, Object> content = new LinkedHashMap<>();
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("status", "Enabled");
        form.put("page", pageIndex);
        form.put("size", 50);
        content.put("form", form);
        params.put("content", content);

        RequestHelper request = new RequestHelper();
        request.setParams(params);
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * Password sign-in. The body holds the credentials, the last team id from AppConfig and the
     * device fields, all wrapped under "data". Unlike most builders here, it does not call
     * withClientFlag.
     */
    public final RequestExecutor accountLogin(String username, String password) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/auth/password-login");
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // The last team id is read from AppConfig at build time; whatever value AppConfig returns,
        // including null, is sent as is.
        params.put("teamId", AppConfig.INSTANCE.getLastTeamId(PWApplication.Companion.getInstance()));
        appendDeviceInfo(params);
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.setParams(wrapInData(params));
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * Requests a verification code for username. uType and uuid are passed through unchanged
     * inside "data".
     */
    public final RequestExecutor sendVerifyCode(String username, String uType, String uuid) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/account/verifycode/send");

        HashMap<String, Object> params = new HashMap<>();
        params.put("uType", uType);
        params.put("username", username);
        params.put("uuid", uuid);

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * Checks a verification code. The four strings go through unchanged inside "data"; t is used
     * as it stands.
     */
    public final RequestExecutor verifyCode(String uType, String verificationCode, String verificationCodeType,
            String t) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/account/verifycode/verify");

        HashMap<String, Object> params = new HashMap<>();
        params.put("uType", uType);
        params.put("verificationCode", verificationCode);
        params.put("verificationCodeType", verificationCodeType);
        params.put("t", t);

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * Registration request. It carries the profile fields and password plus the device fields
     * added by appendDeviceInfo, wrapped under "data". Like accountLogin, it skips withClientFlag.
     */
    public final RequestExecutor authRegister(String email, String mobile, String name, String password,
            String verificationCode) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/auth/register");
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("password", password);
        params.put("verificationCode", verificationCode);
        appendDeviceInfo(params);

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.setParams(wrapInData(params));
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * GET filter over team accounts. Every argument is put into the query map even when null, so a
     * null filter is sent as a null entry rather than left out. getTeamAccountList$default passes
     * null for each defaulted argument.
     */
    public final RequestExecutor getTeamAccountList(String id, String email, String mobile, String username,
            String name, Boolean isAdmin) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/team/account/list");

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("email", email);
        params.put("mobile", mobile);
        params.put("username", username);
        params.put("name", name);
        params.put("isAdmin", isAdmin);

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        request.setParams(params);
        return request;
    }

    /**
     * Bits 1, 2, 4, 8, 0x10 and 0x20 of mask map in order to id, email, mobile, username, name and
     * isAdmin, each defaulting to null. For example, mask 0x3E keeps only id and nulls the other
     * five; marker is not read.
     */
    public static RequestExecutor getTeamAccountList$default(PWHttpEngine engine, String id, String email,
            String mobile, String username, String name, Boolean isAdmin, int mask, Object marker) {
        return engine.getTeamAccountList((mask & 1) != 0 ? null : id, (mask & 2) != 0 ? null : email,
                (mask & 4) != 0 ? null : mobile, (mask & 8) != 0 ? null : username,
                (mask & 0x10) != 0 ? null : name, (mask & 0x20) != 0 ? null : isAdmin);
    }

    /**
     * Creates a team. Not wrapped by wrapInData: the body has its own "data" key holding the team
     * fields, alongside operationType and a relationship map.
     */
    public final RequestExecutor addTeam(String name, String province, String city, String industry,
            String introduction, String operationType) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/team/add");
        HashMap<String, Object> params = new HashMap<>();
        params.put("operationType", operationType);
        Map<String, Object> relationship = new HashMap<>();
        // The relationship always marks the creator as default and admin. No argument changes
        // these two flags.
        relationship.put("isDefault", true);
        relationship.put("isAdmin", true);
        params.put("relationship", relationship);

        Map<String, Object> data = new HashMap<>();
        data.put("name", name);
        data.put("province", province);
        data.put("city", city);
        data.put("industry", industry);
        // The introduction becomes the single entry of a Kotlin read-only map under "tags".
        // modifyTeam builds its tags the same way.
        data.put("tags", MapsKt.mapOf(new Pair<>("introduction", introduction)));
        params.put("data", data);
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(params);
        return request;
    }

    /**
     * Creates an issue. The issue fields go under "data" through wrapInData, and issueLogForm is
     * added next to "data" in the same outer map, not inside it.
     */
    public final RequestExecutor addIssue(String level, String type, String title, String content,
            String assignedToAccountId, String parentId, String batchId, List<String> formUids) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/issue/add");

        HashMap<String, Object> issue = new HashMap<>();
        issue.put("level", level);
        issue.put("type", type);
        issue.put("title", title);
        issue.put("content", content);
        // Assignee and parent keys appear only when given, so a top-level unassigned issue sends
        // neither key.
        if (assignedToAccountId != null) {
            issue.put("assignedToAccountId", assignedToAccountId);
        }
        if (parentId != null) {
            issue.put("parentId", parentId);
        }
        HashMap<String, Object> params = wrapInData(issue);

        Map<String, Object> logForm = new HashMap<>();
        logForm.put("batchId", batchId);
        logForm.put("confirmFormUids", formUids);
        // Only non-null entries are sent
        Map<String, Object> issueLogForm = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : logForm.entrySet()) {
            if (entry.getValue() != null) {
                issueLogForm.put(entry.getKey(), entry.getValue());
            }
        }
        // issueLogForm is always sent, as an empty map when both batchId and formUids are null.
        params.put("issueLogForm", issueLogForm);

        RequestHelper request = new RequestHelper();
        request.setParams(params);
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * Bookmarks an entity. images and topic must be non-null, because their isEmpty and length are
     * read.
     */
    public final RequestExecutor addFavorites(String entityId, String collectionUrl, String title, String summary,
            String type, List<String> images, String topic) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/favorites/add");
        HashMap<String, Object> params = new HashMap<>();
        params.put("entityId", entityId);
        params.put("url", collectionUrl);
        params.put("title", title);
        params.put("summary", summary);
        params.put("type", type);
        Map<String, Object> extras = new HashMap<>();
        if (!images.isEmpty()) {
            extras.put("imgs", images);
        }

        if (topic.length() > 0) {
            extras.put("topic", topic);
        }

        // "extras" is attached only when at least one part is non-empty. For example, no images
        // with topic "x" sends extras {"topic": "x"}; no images with an empty topic sends no
        // extras key at all.
        if (!images.isEmpty() || topic.length() > 0) {
            params.put("extras", extras);
        }

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.setParams(wrapInData(params));
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * Updates the rule whose id is placed in the path through String.format. All schedule and
     * channel fields are sent wrapped under "data".
     */
    public final RequestExecutor updateNotifyRule(String id, String name, String startTime, String endTime,
            String weekday, boolean emailSupp, boolean appSupp, boolean smsSupp, boolean voiceSupp,
            HashMap<String, Object> rule, List<String> dingAddress, List<String> customAddress) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl,
                String.format("/team/nofitication/rule/update/%s", id));
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("weekday", weekday);
        params.put("rule", rule);
        params.put("emailNotification", emailSupp);
        params.put("appNotification", appSupp);
        params.put("smsNotification", smsSupp);
        params.put("voiceNotification", voiceSupp);
        // Each flag is true only for a non-null, non-empty list. A null list gives false, and an
        // empty list also gives false.
        params.put("dingtalkNotification", !(dingAddress == null || dingAddress.isEmpty()));
        params.put("customNotification", !(customAddress == null || customAddress.isEmpty()));
        // Here a non-null but empty list is still sent, with its flag false. addNotifyRule instead
        // leaves empty lists out.
        if (dingAddress != null) {
            params.put("dingtalkAddress", dingAddress);
        }

        if (customAddress != null) {
            params.put("customAddress", customAddress);
        }

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * Issue list GET. It asks the server for each issue's latest log entry, limited to one
     * comment, plus read info for the cached account.
     */
    public final RequestExecutor getIssues(Long pageMarker, int pageSize, String level, String type) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/issue/list");
        HashMap<String, Object> params = new HashMap<>();
        params.put("_withLatestIssueLog", true);
        // Joining a one-element array gives just the COMMENT value, with no separator.
        params.put("_latestIssueLogSubType", ArraysKt.joinToString(
                new String[]{IssueLogSubType.COMMENT.getValue()}, ",", "", "", -1, "...", null));
        params.put("_latestIssueLogLimit", 1);
        params.put("_needReadInfo", true);
        UserData accountInfo = PWAccountManager.INSTANCE.getAccountInfoFromCache();
        // With no cached account, the reader id is sent as a null entry.
        params.put("_readerAccountId", accountInfo != null ? accountInfo.getId() : null);
        params.put("orderBy", "actSeq");
        // pageMarker may be null and is put as is, so the first page sends a null marker.
        params.put("pageMarker", pageMarker);
        params.put("orderMethod", "asc");
        // pageSize is sent as a String here, while getIssueLogList and getIssueLogGeneralList send
        // an Integer.
        params.put("pageSize", String.valueOf(pageSize));
        params.put("level", level);
        params.put("type", type);
        // Joins to "extraJSON,metaJSON", the field list sent as fieldKicking.
        params.put("fieldKicking", ArraysKt.joinToString(new String[]{"extraJSON", "metaJSON"}, ",", "", "", -1,
                "...", null));

        RequestHelper request = new RequestHelper();
        request.setParams(params);
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Fetches one issue with no query parameters. getIssueDetailWithReadSeq hits the same path
     * with extra parameters.
     */
    public final RequestExecutor getIssueDetail(String issueId) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, String.format("/issue/%s/get", issueId));
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Same path as getIssueDetail, but asks for the last read sequence and sends a fixed list of
     * eight comma-joined names as fieldKicking.
     */
    public final RequestExecutor getIssueDetailWithReadSeq(String issueId) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, String.format("/issue/%s/get", issueId));
        HashMap<String, Object> params = new HashMap<>();
        params.put("_withLastReadSeq", true);
        // The concatenation yields one string,
        // "extraJSON,accountInfo,originInfoJSON,reference,metaJSON,renderedText,ticketSubmitInfoJSON,tags",
        // with no spaces.
        params.put("fieldKicking", "extraJSON"
                + "," + "accountInfo"
                + "," + "originInfoJSON"
                + "," + "reference"
                + "," + "metaJSON"
                + "," + "renderedText"
                + "," + "ticketSubmitInfoJSON"
                + "," + "tags");
        RequestHelper request = new RequestHelper();
        request.setParams(params);
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Attachment logs for one issue. It asks for 100 entries from the start (null pageMarker), in
     * ascending order, with download URLs. The 128 mask forces withChildIssueDetail off through
     * the default helper.
     */
    public final RequestExecutor getAttachmentIssueLog(String issueId) {
        return buildIssueLogListRequest$default(this, 100, issueId, null,
                IssueLogSubType.ISSUE_DETAIL_EXTRA.getValue(),
                IssueLogType.ATTACHMENT.getValue(), true, "asc", false, 128, null);
    }

    /**
     * Calendar view of an issue's logs. The seventeen joined sub-types are the twelve from
     * getIssueLogSubTypes plus COMMENT, UNMARKED, MARK_TOOK_OVER, MARK_RECOVERED and
     * ISSUE_EXPIRED. The four types BIZ_POINT, KEY_POINT, TEXT and ATTACHMENT are joined the same
     * way, and both download URLs and child issue detail are requested.
     */
    public final RequestExecutor getCalendarIssueLogList(int pageSize, String issueId, Long pageMarker,
            String orderMethod) {
        String subTypes = ArraysKt.joinToString(new String[]{
                IssueLogSubType.COMMENT.getValue(),
                IssueLogSubType.UNMARKED.getValue(),
                IssueLogSubType.MARK_TOOK_OVER.getValue(),
                IssueLogSubType.MARK_RECOVERED.getValue(),
                IssueLogSubType.ISSUE_FIXED.getValue(),
                IssueLogSubType.ISSUE_CANCEL_ASSIGN.getValue(),
                IssueLogSubType.ISSUE_ASSIGNED.getValue(),
                IssueLogSubType.ISSUE_CREATED.getValue(),
                IssueLogSubType.ISSUE_RECOVERED.getValue(),
                IssueLogSubType.ISSUE_EXPIRED.getValue(),
                IssueLogSubType.ISSUE_DISCARDED.getValue(),
                IssueLogSubType.EXIT_EXPERT_GROUPS.getValue(),
                IssueLogSubType.UPDATE_EXPERT_GROUPS.getValue(),
                IssueLogSubType.ISSUE_LEVEL_CHANGED.getValue(),
                IssueLogSubType.ISSUE_TOOK_OVER.getValue(),
                IssueLogSubType.ISSUE_CANCEL_TAKING_OVER.getValue(),
                IssueLogSubType.ISSUE_CHILD_ADDED.getValue()
        }, ",", "", "", -1, "...", null);
        return buildIssueLogListRequest(pageSize, issueId, pageMarker, subTypes, ArraysKt
                .joinToString(new String[]{
                        IssueLogType.BIZ_POINT.getValue(),
                        IssueLogType.KEY_POINT.getValue(),
                        IssueLogType.TEXT.getValue(),
                        IssueLogType.ATTACHMENT.getValue()}, ",", "", "",
                        -1, "...", null), true, orderMethod, true);
    }

    /**
     * Shared GET builder for issue log pages, used by getAttachmentIssueLog through its default
     * helper and by getCalendarIssueLogList. Ordering is always by "seq", in the direction the
     * caller gives.
     */
    private final RequestExecutor buildIssueLogListRequest(int pageSize, String issueId, Long pageMarker,
            String subType, String type, boolean _withAttachmentExternalDownloadURL, String orderMethod,
            boolean withChildIssueDetail) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/issue/log/list");
        HashMap<String, Object> params = new HashMap<>();
        // Sent as a String, so 100 becomes "100".
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", type);
        params.put("subType", subType);
        params.put("issueId", issueId);
        params.put("orderMethod", orderMethod);
        params.put("orderBy", "seq");
        params.put("_withAttachmentExternalDownloadURL", _withAttachmentExternalDownloadURL);
        params.put("_withChildIssueDetail", withChildIssueDetail);
        // A fixed image processing string sent with every log list request; no argument changes
        // it.
        params.put("_attachmentExternalDownloadURLOSSProcess",
                "image/resize,m_lfit,s_142,limit_1,x-oss-process=image/crop,g_center,h_142,w_142");
        // Null on the first page; it is put as a null entry rather than left out.
        params.put("pageMarker", pageMarker);

        RequestHelper request = new RequestHelper();
        request.setParams(params);
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * GET for one issue log's attachment download URL, with the id in the path and no query
     * parameters.
     */
    public final RequestExecutor getIssueLogDetail(String issueLogId) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl,
                String.format("/issue/log/%s/attachment-external-download-url", issueLogId));
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Issue log page over a date window, on the same path as buildIssueLogListRequest but with a
     * different parameter set. Null bounds and a null pageMarker are left out rather than sent as
     * null.
     */
    public final RequestExecutor getIssueLogList(Long createDateStart, Long createDateEnd, Integer pageMarker,
            int pageSize, String orderMethod, String orderBy, String type) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/issue/log/list");
        HashMap<String, Object> params = new HashMap<>();
        if (createDateStart != null) {
            long value = createDateStart.longValue();
            // The millisecond timestamp is turned into a string by Utils.getISOTimeWithMsDateline
            // before it is sent; the raw long is never put into the map.
            params.put("createDate_start", Utils.Companion.getISOTimeWithMsDateline(value));
        }

        if (createDateEnd != null) {
            long value = createDateEnd.longValue();
            params.put("createDate_end", Utils.Companion.getISOTimeWithMsDateline(value));
        }

        if (pageMarker != null) {
            params.put("pageMarker", pageMarker);
        }

        params.put("orderMethod", orderMethod);
        params.put("orderBy", orderBy);
        params.put("type", type);
        params.put("pageSize", pageSize);
        params.put("_withChildIssueDetail", true);
        // Uses the same twelve sub-types as getIssueCountByGroup, so counts and lists cover the
        // same log kinds.
        params.put("subType", getIssueLogSubTypes());

        RequestHelper request = new RequestHelper();
        request.setParams(params);
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Bits 8, 0x10, 0x20 and 0x40 of mask default pageSize to 40, orderMethod to "desc", orderBy
     * to "seq" and type to "keyPoint,bizPoint". The two dates and pageMarker are always passed
     * through. For example, mask 0x78 yields getIssueLogList(start, end, marker, 40, "desc",
     * "seq", "keyPoint,bizPoint").
     */
    public static RequestExecutor getIssueLogList$default(PWHttpEngine engine, Long createDateStart,
            Long createDateEnd, Integer pageMarker, int pageSize, String orderMethod, String orderBy, String type,
            int mask, Object marker) {
        return engine.getIssueLogList(createDateStart, createDateEnd, pageMarker, (mask & 8) != 0 ? 40 : pageSize,
                (mask & 0x10) != 0 ? "desc" : orderMethod, (mask & 0x20) != 0 ? "seq" : orderBy,
                (mask & 0x40) != 0 ? "keyPoint,bizPoint" : type);
    }

    /**
     * General issue list over a date window. It follows the same omission rules as getIssueLogList
     * for null dates and marker, but sends the caller's fieldKicking and needReadInfo and no type
     * or subType.
     */
    public final RequestExecutor getIssueLogGeneralList(Long createDateStart, Long createDateEnd,
            Integer pageMarker, int pageSize, String orderMethod, String orderBy, String fieldKicking,
            boolean needReadInfo) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/issue/general-list");
        HashMap<String, Object> params = new HashMap<>();
        if (createDateStart != null) {
            long value = createDateStart.longValue();
            params.put("createDate_start", Utils.Companion.getISOTimeWithMsDateline(value));
        }

        if (createDateEnd != null) {
            long value = createDateEnd.longValue();
            params.put("createDate_end", Utils.Companion.getISOTimeWithMsDateline(value));
        }

        if (pageMarker != null) {
            params.put("pageMarker", pageMarker);
        }

        params.put("orderMethod", orderMethod);
        params.put("orderBy", orderBy);
        params.put("fieldKicking", fieldKicking);
        params.put("pageSize", pageSize);
        params.put("_needReadInfo", needReadInfo);

        RequestHelper request = new RequestHelper();
        request.setParams(params);
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Bits 8, 0x10, 0x20, 0x40 and 0x80 default pageSize 40, "desc", "seq", the four-name
     * fieldKicking list and needReadInfo true. For example, mask 0xF8 sets all five, leaving only
     * the dates and marker from the caller.
     */
    public static RequestExecutor getIssueLogGeneralList$default(PWHttpEngine engine, Long createDateStart,
            Long createDateEnd, Integer pageMarker, int pageSize, String orderMethod, String orderBy,
            String fieldKicking, boolean needReadInfo, int mask, Object marker) {
        return engine.getIssueLogGeneralList(createDateStart, createDateEnd, pageMarker,
                (mask & 8) != 0 ? 40 : pageSize, (mask & 0x10) != 0 ? "desc" : orderMethod,
                (mask & 0x20) != 0 ? "seq" : orderBy,
                (mask & 0x40) != 0 ? "extraJSON,metaJSON,reference,tags" : fieldKicking,
                (mask & 0x80) != 0 ? true : needReadInfo);
    }

    /**
     * Counts issue logs grouped by the given key over an optional date window. Null dates are left
     * out, while groupBy and type are always put, even when null.
     */
    public final RequestExecutor getIssueCountByGroup(Long createDateStart, Long createDateEnd, String groupBy,
            String type) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/issue/log/count-by-group");
        HashMap<String, Object> params = new HashMap<>();
        long value;
        if (createDateStart != null) {
            value = createDateStart.longValue();
            params.put("createDate_start", Utils.Companion.getISOTimeWithMsDateline(value));
        }

        if (createDateEnd != null) {
            value = createDateEnd.longValue();
            params.put("createDate_end", Utils.Companion.getISOTimeWithMsDateline(value));
        }

        params.put("_groupBy", groupBy);
        params.put("type", type);
        params.put("subType", getIssueLogSubTypes());

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.setParams(params);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Bits 1, 2, 4 and 8 of mask default the dates to null, groupBy to "DATE" and type to
     * "keyPoint,bizPoint". Mask 0xF therefore counts all key and business points by date over an
     * unbounded window.
     */
    public static RequestExecutor getIssueCountByGroup$default(PWHttpEngine engine, Long createDateStart,
            Long createDateEnd, String groupBy, String type, int mask, Object marker) {
        return engine.getIssueCountByGroup((mask & 1) != 0 ? null : createDateStart,
                (mask & 2) != 0 ? null : createDateEnd, (mask & 4) != 0 ? "DATE" : groupBy,
                (mask & 8) != 0 ? "keyPoint,bizPoint" : type);
    }

    /**
     * General count variant. Unlike getIssueCountByGroup, originExecMode and type are each left
     * out when null, and no subType filter is sent.
     */
    public final RequestExecutor getIssueCountByGroupGeneral(Long createDateStart, Long createDateEnd,
            String groupBy, String originExecMode, String type) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/issue/general-count-by-group");
        HashMap<String, Object> params = new HashMap<>();
        long value;
        if (createDateStart != null) {
            value = createDateStart.longValue();
            params.put("createDate_start", Utils.Companion.getISOTimeWithMsDateline(value));
        }

        if (createDateEnd != null) {
            value = createDateEnd.longValue();
            params.put("createDate_end", Utils.Companion.getISOTimeWithMsDateline(value));
        }

        if (originExecMode != null) {
            params.put("originExecMode", originExecMode);
        }

        if (type != null) {
            params.put("type", type);
        }

        params.put("_groupBy", groupBy);

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.setParams(params);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Bits 1, 2, 4, 8 and 0x10 default the dates to null, groupBy to "DATE", and originExecMode
     * and type to null. With mask 0x1F, only "_groupBy" = "DATE" is sent.
     */
    public static RequestExecutor getIssueCountByGroupGeneral$default(PWHttpEngine engine, Long createDateStart,
            Long createDateEnd, String groupBy, String originExecMode, String type, int mask, Object marker) {
        return engine.getIssueCountByGroupGeneral((mask & 1) != 0 ? null : createDateStart,
                (mask & 2) != 0 ? null : createDateEnd, (mask & 4) != 0 ? "DATE" : groupBy,
                (mask & 8) != 0 ? null : originExecMode, (mask & 0x10) != 0 ? null : type);
    }

    /**
     * POST with the issue id in the path and no body parameters.
     */
    public final RequestExecutor ignoreIssue(String issueId) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, String.format("/issue/%s/ignore", issueId));
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * Posts a comment on an issue. type and subType are fixed to "text" and "comment". atInfoJSON
     * must be non-null, because its toHashMap is called.
     */
    public final RequestExecutor addIssueLog(String issueId, String content, String title,
            IssueLogItemData.AtInfoJSON atInfoJSON) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, String.format("/issue/%s/log/add", issueId));

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "text");
        params.put("subType", "comment");
        params.put("content", content);
        params.put("title", title);
        params.put("atInfoJSON", atInfoJSON.toHashMap());

        RequestHelper request = new RequestHelper();
        request.setParams(wrapInData(params));
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * Shares the modify path with modifyIssueStatus; only the single field sent differs, here the
     * assignee.
     */
    public final RequestExecutor issueAssign(String issueId, String accountId) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, String.format("/issue/%s/modify", issueId));

        HashMap<String, Object> params = new HashMap<>();
        params.put("assignedToAccountId", accountId);

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.setParams(wrapInData(params));
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * Same modify path as issueAssign, sending only the new status.
     */
    public final RequestExecutor modifyIssueStatus(String issueId, String status) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, String.format("/issue/%s/modify", issueId));

        HashMap<String, Object> params = new HashMap<>();
        params.put("status", status);

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.setParams(wrapInData(params));
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * Records a read position for the log id in the path. The account id comes from the cached
     * account, and is sent as a null entry when no account is cached.
     */
    public final RequestExecutor recordLastReadSeq(String issueLogId) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl,
                String.format("/issue/log/%s/last-read-seq/record", issueLogId));

        HashMap<String, Object> params = new HashMap<>();
        UserData account = PWAccountManager.INSTANCE.getAccountInfoFromCache();
        params.put("accountId", account != null ? account.getId() : null);

        RequestHelper request = new RequestHelper();
        request.setParams(wrapInData(params));
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * POSTs the watch flag; both watching and unwatching go through this path, chosen by isWatch.
     */
    public final RequestExecutor watchIssue(boolean isWatch, String issueId) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, String.format("/issue/%s/watch", issueId));

        HashMap<String, Object> params = new HashMap<>();
        params.put("isWatch", isWatch);

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * Updates one member's in-team note. The body is an "accounts" list holding a single map and
     * is not wrapped under "data".
     */
    public final RequestExecutor modifyTeamAccount(String id, String note) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/team/account/modify");
        HashMap<String, Object> account = new HashMap<>();
        account.put("id", id);
        account.put("inTeamNote", note);

        HashMap<String, Object> params = new HashMap<>();
        List<HashMap<String, Object>> accounts = new ArrayList<>();
        accounts.add(account);
        params.put("accounts", accounts);

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(params);
        return request;
    }

    /**
     * Team issue counts. id and name are left out when null, and "_onlyIsWatch" is always true, so
     * no argument lifts that filter.
     */
    public final RequestExecutor getTeamIssueCount(String id, String name) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/auth/team-issue-count");
        HashMap<String, Object> params = new HashMap<>();
        if (id != null) {
            params.put("id", id);
        }

        if (name != null) {
            params.put("name", name);
        }

        params.put("_onlyIsWatch", true);

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        request.setParams(params);
        return request;
    }

    /**
     * Bits 1 and 2 of mask set id and name to null; mask 3 asks for counts over all teams without
     * a filter.
     */
    public static RequestExecutor getTeamIssueCount$default(PWHttpEngine engine, String id, String name, int mask,
            Object marker) {
        return engine.getTeamIssueCount((mask & 1) != 0 ? null : id, (mask & 2) != 0 ? null : name);
    }

    /**
     * POST with the member id accound placed in the path; no body parameters.
     */
    public final RequestExecutor removeTeamMember(String accound) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, String.format("/team/account/%s/remove", accound));
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * Paged GET of system messages; the three arguments are put as given.
     */
    public final RequestExecutor getSystemMessageList(int pageSize, int pageIndex, String ownership) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/system_message/list");

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex);
        params.put("ownership", ownership);

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.setParams(params);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Changes one account's roles and permissions in a single-entry "accounts" list. A null list
     * leaves its key out, so a caller can change only one of the two.
     */
    public final RequestExecutor modifyTeamAccountRoles(String accountID, List<Map<String, String>> teamRoles,
            List<Map<String, String>> permissions) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/team/account-team-roles/modify");
        HashMap<String, Object> account = new HashMap<>();
        account.put("id", accountID);
        if (teamRoles != null) {
            account.put("teamRoles", teamRoles);
        }

        if (permissions != null) {
            account.put("permissions", permissions);
        }

        HashMap<String, Object> params = new HashMap<>();
        List<HashMap<String, Object>> accounts = new ArrayList<>();
        accounts.add(account);
        params.put("accounts", accounts);

        RequestHelper request = new RequestHelper();
        request.withClientFlag();
        request.setUrl(url);
        request.setMethod(HttpMethod.POST);
        request.setParams(params);
        return request;
    }

    /**
     * Only bits 2 and 4 of mask are read, defaulting teamRoles and permissions to null; accountID
     * has no default. With mask 4, only teamRoles is sent.
     */
    public static RequestExecutor modifyTeamAccountRoles$default(PWHttpEngine engine, String accountID,
            List<Map<String, String>> teamRoles, List<Map<String, String>> permissions, int mask, Object marker) {
        return engine.modifyTeamAccountRoles(accountID, (mask & 2) != 0 ? null : teamRoles,
                (mask & 4) != 0 ? null : permissions);
    }

    /**
     * Paged favourites GET; entityId narrows the list and is left out when null.
     */
    public final RequestExecutor getFavoritesList(int pageSize, int pageIndex, String entityId) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/favorites/list");
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex);
        if (entityId != null) {
            params.put("entityId", entityId);
        }
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.setParams(params);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Only bit 4 of mask is read, turning entityId to null so the whole list is fetched.
     */
    public static RequestExecutor getFavoritesList$default(PWHttpEngine engine, int pageSize, int pageIndex,
            String entityId, int mask, Object marker) {
        return engine.getFavoritesList(pageSize, pageIndex, (mask & 4) != 0 ? null : entityId);
    }

    /**
     * Creates a rule with the same fields as updateNotifyRule plus subscribe, wrapped under
     * "data".
     */
    public final RequestExecutor addNotifyRule(String name, String startTime, String endTime, String weekday,
            boolean emailSupp, boolean appSupp, boolean smsSupp, boolean voiceSupp, int subscribe,
            HashMap<String, Object> rule, List<String> dingAddress, List<String> customAddress) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/team/nofitication/rule/add");
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("weekday", weekday);
        params.put("rule", rule);
        params.put("emailNotification", emailSupp);
        params.put("appNotification", appSupp);
        params.put("smsNotification", smsSupp);
        params.put("voiceNotification", voiceSupp);
        params.put("dingtalkNotification", !(dingAddress == null || dingAddress.isEmpty()));
        params.put("customNotification", !(customAddress == null || customAddress.isEmpty()));
        // Here empty lists are left out entirely, not just flagged false.
        if (!(dingAddress == null || dingAddress.isEmpty())) {
            params.put("dingtalkAddress", dingAddress);
        }

        if (!(customAddress == null || customAddress.isEmpty())) {
            params.put("customAddress", customAddress);
        }

        // subscribe is sent only when it equals 1. Any other value, such as 0 or 2, sends no key.
        if (subscribe == 1) {
            params.put("subscribe", subscribe);
        }

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * Post detail on the forum host with "noUserView" fixed true. This builder does not call
     * withClientFlag.
     */
    public final RequestExecutor getTopicsDetail(String id) {
        String url = ApiVersion.V1.buildUrl(forumBaseUrl, "/post/" + id);
        HashMap<String, Object> params = new HashMap<>();
        params.put("noUserView", true);

        RequestHelper request = new RequestHelper();
        request.setParams(params);
        request.setUrl(url);
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Report pages on the general-list path. The page size is fixed at 20, the order at "desc" by
     * "seq", and the type at "report"; a null pageMarker is left out.
     */
    public final RequestExecutor getReportList(String subType, Integer pageMarker) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/issue/general-list");
        HashMap<String, Object> params = new HashMap<>();
        params.put("subType", subType);
        if (pageMarker != null) {
            params.put("pageMarker", pageMarker.intValue());
        }

        params.put("pageSize", 20);
        params.put("type", "report");
        params.put("orderMethod", "desc");
        params.put("orderBy", "seq");

        RequestHelper request = new RequestHelper();
        request.setParams(params);
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Paged rule list. filter must be non-null, and an empty filter is left out rather than sent
     * empty.
     */
    public final RequestExecutor getNotifyListData(int pageSize, int pageIndex, String filter) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/team/nofitication/rule/list");
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex);
        if (filter.length() > 0) {
            params.put("filter", filter);
        }

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        request.setParams(params);
        return request;
    }

    /**
     * POST with the rule id in the path; no body.
     */
    public final RequestExecutor deleteNotifyRule(String notify) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl,
                String.format("/team/nofitication/rule/delete/%s", notify));
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * POST with the rule id in the path; cancelSubscribeNotifyRule uses the matching unsubscribe
     * path.
     */
    public final RequestExecutor subscribeNotifyRule(String notify) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl,
                String.format("/team/nofitication/rule/subscribe/%s", notify));
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * POST with the rule id in the path; no body.
     */
    public final RequestExecutor cancelSubscribeNotifyRule(String notify) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl,
                String.format("/team/nofitication/rule/unsubscribe/%s", notify));
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * Sends free text wrapped under "data" as "content".
     */
    public final RequestExecutor addSuggestAndFeedBack(String text) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/feedback/add");
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", text);
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * Despite the plural key, a single id string is sent as given, wrapped under "data".
     */
    public final RequestExecutor setMessageRead(String system_message_id) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/system_message/set/read");
        HashMap<String, Object> params = new HashMap<>();
        params.put("system_message_ids", system_message_id);
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * Looks up the "expertGroups" constant through getUtilsConst.
     */
    public final RequestExecutor getExperts() {
        return getUtilsConst("expertGroups");
    }

    /**
     * Looks up the "serviceCode" constant through getUtilsConst.
     */
    public final RequestExecutor getServiceCode() {
        return getUtilsConst("serviceCode");
    }

    /**
     * Shared GET for named server constants; keys is passed through as one string under "keys".
     */
    public final RequestExecutor getUtilsConst(String keys) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/utils/const");
        HashMap<String, Object> params = new HashMap<>();
        params.put("keys", keys);
        RequestHelper request = new RequestHelper();
        request.setParams(params);
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * key must be non-null. An empty key sends no "q", which searches without a query term.
     */
    public final RequestExecutor searchHandBookArticles(String key) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/handbook/article/search");
        HashMap<String, Object> params = new HashMap<>();
        if (key.length() > 0) {
            params.put("q", key);
        }

        RequestHelper request = new RequestHelper();
        request.setParams(params);
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * POSTs only the device id, wrapped under "data"; it is the same id appendDeviceInfo sends at
     * sign-in.
     */
    public final RequestExecutor heartBeat() {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/auth/heartbeat");
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", Utils.Companion.deviceUniqueId(context));

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.setParams(wrapInData(params));
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * Uploads the avatar as form data, with the File object itself stored under "files". The
     * logged size comes from File.length, which is 0 for a missing file.
     */
    public final RequestExecutor changeAvatar(File file) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/account/avatar");
        HashMap<String, Object> params = new HashMap<>();
        Logger.debug("files", "file_size" + file.length());
        params.put("files", file);

        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        // The post type is set before the params; wrapInData is not used, so "files" stays at the
        // top level of the form.
        request.setPostType(PostBodyType.POST_URL_FORM_DATA);
        request.setParams(params);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * Checks whether a username is registered. Like the other sign-in builders, it does not call
     * withClientFlag.
     */
    public final RequestExecutor checkRegister(String username) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/auth/check-register");
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", username);
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.setParams(wrapInData(params));
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * Code-based sign-in. It sends the same last team id and device fields as accountLogin,
     * wrapped under "data", and also skips withClientFlag.
     */
    public final RequestExecutor verifyCodeLogin(String username, String verifyCode) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/auth/sms-login");
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("verificationCode", verifyCode);
        params.put("teamId", AppConfig.INSTANCE.getLastTeamId(PWApplication.Companion.getInstance()));
        appendDeviceInfo(params);
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.setParams(wrapInData(params));
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * GET of the signed-in account, with no parameters.
     */
    public final RequestExecutor getAccount() {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/auth/account");
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Fetches one message; the id is joined into the path with string concatenation.
     */
    public final RequestExecutor getMessageDetail(String system_message_id) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/system_message/" + system_message_id + "/get");
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Message count; ownership is left out when null, giving an unfiltered count.
     */
    public final RequestExecutor getMessageCount(String ownership) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/system_message/count");
        HashMap<String, Object> params = new HashMap<>();
        if (ownership != null) {
            params.put("ownership", ownership);
        }
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        request.setParams(params);
        return request;
    }

    /**
     * Sends only the new display name, wrapped under "data".
     */
    public final RequestExecutor modifyAccount(String name) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/account/modify");
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * Team list GET; id and name are each left out when null.
     */
    public final RequestExecutor getTeamList(String id, String name) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/auth/team-list");
        HashMap<String, Object> params = new HashMap<>();
        if (id != null) {
            params.put("id", id);
        }
        if (name != null) {
            params.put("name", name);
        }
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        request.setParams(params);
        return request;
    }

    /**
     * Bits 1 and 2 of mask null out id and name; mask 3 lists every team without a filter.
     */
    public static RequestExecutor getTeamList$default(PWHttpEngine engine, String id, String name, int mask,
            Object marker) {
        return engine.getTeamList((mask & 1) != 0 ? null : id, (mask & 2) != 0 ? null : name);
    }

    /**
     * Calls getHandBookDetail with a null htmlPath, which is then sent as a null entry.
     */
    public final RequestExecutor getHandBookDetailById(String id) {
        return getHandBookDetail(id, null);
    }

    /**
     * Passes an empty key, so getHandBookArticleList sends no "q" and returns the handbook's full
     * article list.
     */
    public final RequestExecutor getHandBookById(String uniqueId) {
        return getHandBookArticleList(uniqueId, "");
    }

    /**
     * Articles of one handbook, with uniqueId in the path. key must be non-null, and an empty key
     * leaves out the search term.
     */
    public final RequestExecutor getHandBookArticleList(String uniqueId, String key) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, String.format("/handbook/%s/article/list", uniqueId));
        HashMap<String, Object> params = new HashMap<>();
        if (key.length() > 0) {
            params.put("q", key);
        }
        RequestHelper request = new RequestHelper();
        request.setParams(params);
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * GET of active handbooks, with no parameters.
     */
    public final RequestExecutor getHandBooks() {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/handbook/active/list");
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Unlike addTeam, the team fields here go through wrapInData, and no relationship or
     * operationType is sent.
     */
    public final RequestExecutor modifyTeam(String name, String province, String city, String industry,
            String introduction) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/team/modify");
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("province", province);
        params.put("city", city);
        params.put("industry", industry);
        params.put("tags", MapsKt.mapOf(new Pair<>("introduction", introduction)));
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * POST with the entity id in the path; no body.
     */
    public final RequestExecutor deleteFavorites(String entityId) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, String.format("/favorites/delete/%s", entityId));
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        return request;
    }

    /**
     * Sends the address as "to" and the purpose as "t"; sendSmsVerifyCode has the same shape for a
     * mobile number.
     */
    public final RequestExecutor sendEmailVerifyCode(String email, String type) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/auth/send-email");
        HashMap<String, Object> params = new HashMap<>();
        params.put("to", email);
        params.put("t", type);
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * Same body shape as sendEmailVerifyCode, on the SMS path.
     */
    public final RequestExecutor sendSmsVerifyCode(String mobile, String type) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/auth/send-sms");
        HashMap<String, Object> params = new HashMap<>();
        params.put("to", mobile);
        params.put("t", type);
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * Sets a new password using a change token from an earlier step, and adds the device fields as
     * the sign-in builders do.
     */
    public final RequestExecutor changePassword(String password, String changePasswordToken) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/auth/change-password");
        HashMap<String, Object> params = new HashMap<>();
        params.put("password", password);
        params.put("changePasswordToken", changePasswordToken);
        appendDeviceInfo(params);
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * Changes the username using a verification code and uuid, wrapped under "data".
     */
    public final RequestExecutor changeUserName(String verificationCode, String uuid) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/account/modify_un");
        HashMap<String, Object> params = new HashMap<>();
        params.put("verificationCode", verificationCode);
        params.put("uuid", uuid);
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * Resets a forgotten password. It carries the last team id from AppConfig but not the device
     * fields, and skips withClientFlag.
     */
    public final RequestExecutor resetForgottenPassword(String username, String verificationCode, String marker,
            String t) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/auth/forgotten-password");
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("verificationCode", verificationCode);
        params.put("teamId", AppConfig.INSTANCE.getLastTeamId(PWApplication.Companion.getInstance()));
        params.put("marker", marker);
        params.put("t", t);
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * Only bit 8 of mask is read, defaulting t to "forgotten_password"; defaultMarker is not read.
     */
    public static RequestExecutor resetForgottenPassword$default(PWHttpEngine engine, String username,
            String verificationCode, String marker, String t, int mask, Object defaultMarker) {
        return engine.resetForgottenPassword(username, verificationCode, marker,
                (mask & 8) != 0 ? "forgotten_password" : t);
    }

    /**
     * Cancels the current team, identified only by the uuid sent in "data".
     */
    public final RequestExecutor cancelTeam(String uuid) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/team/cancel");
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * The invite type and id go through unchanged as "invite_type" and "invite_id".
     */
    public final RequestExecutor inviteTeamMember(String type, String id) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/team/account/invite");
        HashMap<String, Object> params = new HashMap<>();
        params.put("invite_type", type);
        params.put("invite_id", id);
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * Latest version lookup with a fixed app name and platform; getAppVersionList sends the same
     * pair.
     */
    public final RequestExecutor getAppVersion() {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/app/version/latest");
        HashMap<String, Object> params = new HashMap<>();
        params.put("n", "prof.wang");
        params.put("platform", "Android");
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        request.setParams(params);
        return request;
    }

    /**
     * Same fixed name and platform as getAppVersion, on the list path.
     */
    public final RequestExecutor getAppVersionList() {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/app/version/list");
        HashMap<String, Object> params = new HashMap<>();
        params.put("n", "prof.wang");
        params.put("platform", "Android");
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        request.setParams(params);
        return request;
    }

    /**
     * The page number is passed as "pageNumber" with a fixed size of 100.
     */
    public final RequestExecutor getIssueSource(int page) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/issue_source/list");
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNumber", page);
        params.put("pageSize", 100);
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.setParams(params);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * GET of one issue source, with its id in the path.
     */
    public final RequestExecutor getIssueSourceDetail(String id) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, String.format("/issue_source/%s/get", id));
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * GET of the current team, with no parameters.
     */
    public final RequestExecutor getTeam() {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/auth/current-team");
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * GET of the team's product, with no parameters.
     */
    public final RequestExecutor getTeamProduct() {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl, "/team/product");
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Moves team ownership to the member id in the path; the uuid goes under "data".
     */
    public final RequestExecutor transferTeamManager(String accound, String uuid) {
        String url = ApiVersion.V1.buildUrl(homeBaseUrl,
                String.format("/team/account/%s/owner-transfer", accound));
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.withClientFlag();
        request.setMethod(HttpMethod.POST);
        request.setParams(wrapInData(params));
        return request;
    }

    /**
     * Uses the caller's URL exactly as given, with no base host, no parameters and no client flag.
     */
    public final RequestExecutor getRedirectUrl(String url) {
        RequestHelper request = new RequestHelper();
        request.setUrl(url);
        request.setMethod(HttpMethod.GET);
        return request;
    }

    /**
     * Returns a URL string rather than a request. issueId must be non-null, because its length is
     * read. A non-empty id gives the per-issue upload path; an empty id gives the
     * add-upload-attachment path used before an issue exists.
     */
    public final String getUploadAttachUrl(String issueId) {
        if (issueId.length() > 0) {
            return ApiVersion.V1.buildUrl(homeBaseUrl,
                    String.format("/issue/%s/log/upload-attachment", issueId));
        }
        return ApiVersion.V1.buildUrl(PWHttpEngine.homeBaseUrl, "/issue/add-upload-attachment");
    }

}
