/*
 * Central configuration for the app: server URL building, account storage through the platform
 * AccountManager, per-user and per-team SharedPreferences, storage paths and WebView cookies.
 * initConfig must run once at startup to set up logging, error-message mapping and the locale. The
 * current account name is cached in accountNameCache; path and preference-name helpers fill it
 * from the first account of ACCOUNT_TYPE when it is empty, so per-user files resolve to names such
 * as "alice_PWFlag" and directories such as "userdata/alice". releaseConfig clears the per-user
 * login preferences and then empties the cache, so the next user gets fresh names.
 */
package prof.wang

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.wangjiao.prof.wang.BuildConfig
import com.wangjiao.prof.wang.R
import prof.wang.core.base.data.ReturnResult
import prof.wang.core.webview.WebViewFactory
import prof.wang.data.IssueOrderType
import prof.wang.data.IssueViewType
import prof.wang.app.ApplicationHelper
import prof.wang.storage.ErrorMapManager
import prof.wang.logging.Logger
import prof.wang.e.o.errors.ErrorHandler
import prof.wang.base.log.BaseLog
import prof.wang.base.log.ResultCallback
import prof.wang.utils.Utils
import java.io.File
import java.util.Locale

object AppConfig {
    /**
     * Account type used by every AccountManager call here; only accounts of this type are read,
     * written or removed.
     */
    const val ACCOUNT_TYPE: String = "com.wangjiao.prof.wang"

    private val logTag = AppConfig::class.java.simpleName
    private val URL_HTTPS: String get() = System.getProperty("prof.wang.server")?.plus("/") ?: "https://"
    val URL_LAUNCH_IMAGE: String get() = URL_HTTPS + "need to apply"
    /**
     * Templates with "%s" are filled through String.format by the getters further down.
     */
    private val FMT_FORUM_SNAPSHOT_URL: String get() = URL_HTTPS + "common.vendor.example/forum/a/%s"
    private val FMT_HANDBOOK_DETAIL_URL: String get() = URL_HTTPS + "library.vendor.example/handbook/h/%s"
    private val URL_SERVICE_LIST: String get() = URL_HTTPS + "service.vendor.example/service/list"
    private val URL_TERMS_OF_SERVICE: String get() = URL_HTTPS + "common.vendor.example/terms/service"
    private val URL_TERMS_OF_DATA_SAFE: String get() = URL_HTTPS + "common.vendor.example/terms/datasafe"
    private val URL_TERMS_OF_LEGAL: String get() = URL_HTTPS + "common.vendor.example/terms/legal"
    private val FMT_HELP_DOC_URL: String get() = URL_HTTPS + "help.vendor.example/doc/%s"
    private val URL_EXPERT_AVATAR_BASE: String get() = URL_HTTPS + "files.vendor-cdn.example/app/expert"
    /**
     * With expert id "e1" this becomes the avatar base followed by "/big/e1.png"; the small format
     * differs only in the "/small/" segment.
     */
    val URL_EXPERT_AVATAR_BIG_FORMAT: String get() = URL_EXPERT_AVATAR_BASE + "/big/%s.png"
    val URL_EXPERT_AVATAR_SMALL_FORMAT: String get() = URL_EXPERT_AVATAR_BASE + "/small/%s.png"
    //私有变量
    private const val PREF_NAME_LOGIN: String = "LoginInfo"
    /**
     * Suffix of the per-user preference file, whose full name is "<account>_PWFlag" (see
     * getUserSharePreferences); team files add the team id after it.
     */
    private const val USER_PREF_NAME_LOGIN: String = "PWFlag"
    /**
     * Device-wide preference file shared by all accounts; setPushSwitchStatus and
     * getPushSwitchStatus use it as a suffix, so their file is per-user instead.
     */
    private const val DEVICE_PREF_NAME: String = "DeviceFlag"
    /**
     * Current account name; set by addAccountToAccountManager, filled lazily by the path and
     * preference-name helpers, and reset by releaseConfig. An empty value means "not known yet".
     */
    private var accountNameCache: String = ""
    /**
     * Monitor for the account methods; the path and preference-name helpers below read and write
     * the cache without taking it.
     */
    private val accountLock: Any = Any()

    /**
     * Subdirectories under the app's external files directory (see getRootPath).
     */
    private const val SUB_DIR_JSON_DATA: String = "jsondata"
    private const val SUB_DIR_FILE_DATA: String = "file"
    private const val SUB_DIR_USER_ROOT: String = "userdata"
    private const val SUB_DIR_TEMP: String = "temp"
    private const val SUB_DIR_APK: String = "apk"
    private const val SUB_DIR_LOG: String = "log"

    /**
     * Keys inside the preference files; the same key can appear in several files, e.g. per team.
     */
    private const val KEY_LAST_TEAM: String = "lastTeamId"
    private const val KEY_HEART_BEAT_TIME: String = "HeartBeatTime"
    private const val KEY_VERSION_UPDATE: String = "VersionUpdateShowed"
    private const val KEY_NOTIFY_TYPE: String = "notifyType"
    private const val KEY_ISSUE_LEVEL: String = "IssueLevel"
    private const val KEY_ISSUE_TYPE: String = "IssueType"
    private const val KEY_ISSUE_ORDER: String = "IssueOrder"
    private const val KEY_ISSUE_LAST_FETCH_TIME: String = "LastIssueFetchTime"
    private const val KEY_ISSUE_LAST_READ_MSG_TIME: String = "LastIssueReadTime"
    private const val KEY_TEAM_FIRST_FETCH: String = "TeamFirstFetch"
    private const val KEY_ISSUE_FILTER_RANGE: String = "IssueFilterRange"
    private const val KEY_ISSUE_PUSHER_STATUS: String = "PushSwitcherStatus"
    private const val KEY_IS_GUIDE_SHOWED: String = "GuideShowed"
    private const val KEY_JS_PUSH_REGISTER_ID: String = "JSPushRegisterID"

    private const val KEY_USE_DEV_MODE: String = "devMode"

    fun initConfig(application: Application) {
        // Only the "prodPublish" flavor drops to ERROR, and only while dev mode is off; dev mode
        // is a device preference, so toggling it takes effect at the next initConfig.
        val level: Logger.LogLevel = if (BuildConfig.FLAVOR == "prodPublish") {
            if (!isDevMode(application.baseContext))
                Logger.LogLevel.ERROR
            else
                Logger.LogLevel.VERBOSE
        } else
            Logger.LogLevel.VERBOSE

        // 初始化日志配置
        Logger.setMinLevel(level)
        // Resolves the path through PWApplication.getInstance(), so the application instance must
        // already be available when initConfig runs.
        Logger.setLogDir(getLogPath())
        Logger.setPrefix("CC_LOG")

        // Forwards BaseLog output to Logger by matching the level tag; a tag other than the four
        // listed is dropped without logging.
        BaseLog.setDetector(object : ResultCallback {
            override fun onResult(logtag: String, level: String, message: String) {
                when (level) {
                    BaseLog.debugTag -> Logger.debug(logtag, message)
                    BaseLog.errorTag -> Logger.error(logtag, message)
                    BaseLog.infoTag -> Logger.info(logtag, message)
                    BaseLog.warnTag -> Logger.warn(logtag, message)
                }
            }
        })

        WebViewFactory.getInstance().setUserAgent("vendorapp;ClientApp_Android;%s")

        // 初始化应用框架
        ApplicationHelper.initApplicationInstance(application, "com.wangjiao.prof.wang")

        // 加载错误码表
        ErrorMapManager.INSTANCE.loadErrorMap(application)

        // 注册错误处理函数
        ErrorHandler.instance.setHandler { rc, ec ->
            // 默认错误码表中的错误码优先
            var message = ErrorMapManager.INSTANCE.getErrorMessage(ec)

            // 非本地错误且错误码表中无对应信息，或服务连接失败时，使用通用错误提示
            if (!ec.contains("local.error") && (message == null || message.isEmpty())
                    || ec == ReturnResult.ReturnError.NET_CONNECT_ERROR.getErrorCode()) {
                // Worked cases: an ec found in the error map keeps its mapped text; an ec
                // containing "local.error" with no mapping keeps the null or empty lookup; any
                // other unmapped ec gets the generic string; the network-connect code always gets
                // the generic string, and with rc 7 it becomes the generic text followed by "(7)".
                message = application.getString(R.string.pw_server_operation_error)
                if (ec == ReturnResult.ReturnError.NET_CONNECT_ERROR.getErrorCode())
                    message += "(" + rc + ")"
            }

            // The lambda's last expression is the message handed back to ErrorHandler and may be
            // null.
            message
        }

        // Passes the Chinese locale to Utils so application resources resolve in that language.
        Utils.setLocale(application, Locale.CHINESE)
    }

    fun getUserFileCachePath(): String {
        // For account "alice" this is "<external files>/userdata/alice/file"; when getRootPath
        // falls back to "" it starts with "/".
        return "${getUserCachePath()}/$SUB_DIR_FILE_DATA"
    }

    fun getJsonFileRootPath(): String {
        // File.separator is "/" on Android, so this matches the "/" used in the sibling paths.
        return "${getUserCachePath()}${File.separator}$SUB_DIR_JSON_DATA"
    }

    fun getFilePathByIssueId(issueId: String, fileName: String): String {
        // For account "alice", issue "9" and file "a.jpg" this gives
        // ".../userdata/alice/file/9/a.jpg"; the caller must create the directories.
        return "${getUserFileCachePath()}/$issueId/$fileName"
    }

    fun getNewsUrl(id: String): String {
        return String.format(FMT_FORUM_SNAPSHOT_URL, id)
    }

    fun getHandBookUrl(id: String): String {
        return String.format(FMT_HANDBOOK_DETAIL_URL, id)
    }

    fun getCCPlusUrl(): String {
        return URL_SERVICE_LIST
    }

    fun getTermsUrl(): String {
        return URL_TERMS_OF_SERVICE
    }

    fun getDataSafe(): String {
        return URL_TERMS_OF_DATA_SAFE
    }

    fun getLegalUrl(): String {
        return URL_TERMS_OF_LEGAL
    }

    fun getCustomWebHookUrl(): String {
        // Same help-document template as getDingDingWebHookUrl, with the same document id and only
        // a different "#toc" anchor.
        return String.format(FMT_HELP_DOC_URL, "b1c8103c9274483a3db9340fdd0a66a0120662b9#toc310")
    }

    fun getDingDingWebHookUrl(): String {
        return String.format(FMT_HELP_DOC_URL, "b1c8103c9274483a3db9340fdd0a66a0120662b9#toc39")
    }

    /**********以下为Account的操作**********/
    /**
     * 添加账户
     */
    fun addAccountToAccountManager(context: Context, accountName: String, password: String) {
        // Registers the account with the given password and an empty user-data Bundle, then caches
        // the name so path and preference helpers use it without asking AccountManager again.
        synchronized(accountLock) {
            val account = Account(accountName, ACCOUNT_TYPE)
            val am = AccountManager.get(context)
            am?.addAccountExplicitly(account, password, Bundle())
            if (accountNameCache != accountName)
                accountNameCache = accountName
        }
    }

    /**
     * 清理账户
     */
    fun clearAccount(context: Context) {
        // Removes every account of ACCOUNT_TYPE; accountNameCache is left untouched here and is
        // reset by releaseConfig.
        synchronized(accountLock) {
            val am = AccountManager.get(context)
            am?.let {
                val lastTargets = am.getAccountsByType(ACCOUNT_TYPE)
                for (lastTarget in lastTargets) {
                    // The when matches only ACCOUNT_TYPE, which every entry from getAccountsByType
                    // already has.
                    when (lastTarget.type.intern()) {
                        ACCOUNT_TYPE -> {
                            am.removeAccount(lastTarget, null, null)
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否有account
     */
    fun isAccountBind(context: Context): Boolean {
        // True when at least one account of ACCOUNT_TYPE exists; this call does not consult or
        // change the cache.
        val am = AccountManager.get(context)
        am?.let {
            val accounts = am.getAccountsByType(ACCOUNT_TYPE)
            return accounts != null && accounts.isNotEmpty()
        }
        return false
    }

    /**
     * 从account中获取用户名
     */
    fun getAccountName(context: Context): String {
        synchronized(accountLock) {
            // A cached name wins; otherwise the first account's name is returned without being
            // stored, so each call repeats the lookup until a setter or helper fills the cache.
            if (accountNameCache.isEmpty()) {
                val am = AccountManager.get(context)
                am?.let {
                    val accounts = am.getAccountsByType(ACCOUNT_TYPE)
                    if (accounts.isNotEmpty()) {
                        return accounts[0].name
                    }
                }
            } else
                return accountNameCache
            // Reached when no account of ACCOUNT_TYPE exists; callers get "" rather than null.
            return ""
        }
    }

    /**
     * Returns null both when no account exists and when the key was never set on the first
     * account.
     */
    fun getDataFromAccountManager(context: Context, key: String): String? {
        synchronized(accountLock) {
            val am = AccountManager.get(context)
            am?.let {
                val accounts = am.getAccountsByType(ACCOUNT_TYPE)
                if (accounts.isNotEmpty()) {
                    return am.getUserData(accounts[0], key)
                }
            }
            return null
        }
    }

    fun addDataToAccountManager(context: Context, key: String, data: String) {
        synchronized(accountLock) {
            val am = AccountManager.get(context)
            am?.let {
                val accounts = am.getAccountsByType(ACCOUNT_TYPE)
                if (accounts.isNotEmpty()) {
                    // Writes to the first account only; with no account bound the data is dropped
                    // without any error.
                    am.setUserData(accounts[0], key, data)
                }
            }
        }
    }

    fun setToken(context: Context, token: String) {
        synchronized(accountLock) {
            val am = AccountManager.get(context)
            am?.let {
                val accounts = am.getAccountsByType(ACCOUNT_TYPE)
                if (accounts.isNotEmpty()) {
                    // The token is kept as user data under AccountManager.KEY_AUTHTOKEN on the
                    // first account, and getToken reads it back from the same place.
                    am.setUserData(accounts[0], AccountManager.KEY_AUTHTOKEN, token)
                }
            }
        }
    }

    fun getToken(context: Context): String {
        synchronized(accountLock) {
            var token = ""
            val am = AccountManager.get(context)
            am?.let {
                val accounts = am.getAccountsByType(ACCOUNT_TYPE)
                if (accounts.isNotEmpty()) {
                    // A missing token, or no account at all, yields "" rather than null.
                    token = am.getUserData(accounts[0], AccountManager.KEY_AUTHTOKEN) ?: ""
                }
            }
            return token
        }
    }

    /**********以上为Account的操作**********/

    /********************内部私有方法********************/
    private fun clearSharedPreferencesWithName(context: Context, name: String) {
        // apply() clears the in-memory copy at once and writes the file in the background.
        val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.clear()
        editor.apply()
    }

    private fun clearSharedPreferencesWithLogout(context: Context, clearCache: Boolean) {
        // Both branches build the same two names, so clearCache does not change which files are
        // cleared.
        val prefsList = if (clearCache)
            arrayOf(
                PREF_NAME_LOGIN,
                getUserSharePreferences(USER_PREF_NAME_LOGIN)
            )
        else
            arrayOf(
                PREF_NAME_LOGIN,
                getUserSharePreferences(USER_PREF_NAME_LOGIN)
            )

        for (prefsName in prefsList) {
            clearSharedPreferencesWithName(context, prefsName)
        }
    }

    /********************以下为路径相关方法********************/
    private fun getRootPath(path: String): String {
        // getExternalFilesDir creates the directory when needed and returns null when external
        // storage is unavailable; the null case becomes "", leaving later path pieces relative to
        // "/".
        return PWApplication.getInstance()
                .getExternalFilesDir(path)
                ?.absolutePath ?: ""
    }

    fun getLogPath(): String {
        return getRootPath(SUB_DIR_LOG)
    }

    private fun getTempPath(): String {
        return getRootPath(SUB_DIR_TEMP)
    }

    fun getApkDownloadPath(): String {
        return "${getTempPath()}/$SUB_DIR_APK/update.apk"
    }

    /**
     * Fills the cache from the bound account; with none bound it logs an error and carries on,
     * giving the directory "userdata/" with no account segment.
     */
    private fun getUserCachePath(): String {
        if (accountNameCache.isEmpty()) {
            accountNameCache = this.getAccountName(PWApplication.getInstance())
            if (accountNameCache.isEmpty()) {
                Logger.error(logTag, "get error userid cache path")
            }
        }
        return getRootPath("$SUB_DIR_USER_ROOT/$accountNameCache")
    }

    /********************以上为路径相关方法********************/

    private fun getUserSharePreferences(key: String): String {
        // Prefixes the cached account name, e.g. account "alice" and key "PWFlag" give
        // "alice_PWFlag". An empty cache is filled from the bound account first; with none bound
        // it yields "_PWFlag".
        if (accountNameCache.isEmpty()) {
            accountNameCache = this.getAccountName(PWApplication.getInstance())
        }
        return "${accountNameCache}_$key"
    }

    /**
     * Gives "<account>_<team>_<key>"; the issue-filter callers pass USER_PREF_NAME_LOGIN as team
     * and the team id as key, e.g. "alice_PWFlag_t1".
     */
    private fun getTeamSharePreferences(team: String, key: String): String {
        if (accountNameCache.isEmpty()) {
            accountNameCache = this.getAccountName(PWApplication.getInstance())
        }
        return "${accountNameCache}_${team}_$key"
    }

    fun releaseConfig(context: Context) {
        // Must run before the cache is cleared, because the per-user file name is built from the
        // cached account; reversed, it would clear "_PWFlag" instead of "alice_PWFlag".
        clearSharedPreferencesWithLogout(context, true)
        accountNameCache = ""
    }

    /********************以下为HeartBeatTime获取和存储********************/
    fun setHeartBeatTime(context: Context, time: Long) {
        // Stored in the per-user file, so each account keeps its own heartbeat time;
        // getHeartBeatTime returns 0 when it was never set.
        context.getSharedPreferences(
                getUserSharePreferences(USER_PREF_NAME_LOGIN),
                Context.MODE_PRIVATE)
                .edit()
                .putLong(KEY_HEART_BEAT_TIME, time)
                .apply()
    }

    fun getHeartBeatTime(context: Context): Long {
        return context.getSharedPreferences(
                getUserSharePreferences(USER_PREF_NAME_LOGIN),
                Context.MODE_PRIVATE)
                .getLong(KEY_HEART_BEAT_TIME, 0)
    }

    /******************** 以下为是否是开发模式 ********************/
    fun setDevMode(context: Context, devMode: Boolean) {
        // Device-wide flag read by initConfig to choose the log level; the default is false.
        context.getSharedPreferences(DEVICE_PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_USE_DEV_MODE, devMode)
                .apply()
    }

    fun isDevMode(context: Context): Boolean {
        return context.getSharedPreferences(DEVICE_PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_USE_DEV_MODE, false)
    }

    /**
     * 获取推送注册ID
     */
    fun getJSPushRegisterId(context: Context): String {
        // The default "" makes getString return non-null here unless a null was stored under the
        // key.
        return context.getSharedPreferences(
                DEVICE_PREF_NAME,
                Context.MODE_PRIVATE)
                .getString(KEY_JS_PUSH_REGISTER_ID, "")!!
    }

    fun setJSPushRegisterId(context: Context, registerID: String) {
        context.getSharedPreferences(DEVICE_PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_JS_PUSH_REGISTER_ID, registerID)
                .apply()
    }

    /**
     * Device-wide, so the stored version string survives account switches and releaseConfig;
     * getVersionUpdate returns "" when unset.
     */
    fun setVersionUpdate(context: Context, version: String) {
        context.getSharedPreferences(DEVICE_PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_VERSION_UPDATE, version)
                .apply()
    }

    fun getVersionUpdate(context: Context): String {
        return context.getSharedPreferences(DEVICE_PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_VERSION_UPDATE, "") ?: ""
    }

    /******************** 以下为上次所在团队 ********************/
    fun setLastTeamId(context: Context, teamId: String) {
        // commit() writes synchronously and returns a success flag, which is ignored here; the
        // other setters use the asynchronous apply().
        context.getSharedPreferences(
                DEVICE_PREF_NAME,
                Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_LAST_TEAM, teamId)
                .commit()
    }

    fun getLastTeamId(context: Context): String {
        return context.getSharedPreferences(
                DEVICE_PREF_NAME,
                Context.MODE_PRIVATE)
                .getString(KEY_LAST_TEAM, "") ?: ""
    }
    /******************** 结束 ********************/

    /******************** 以下为App推送开关标志 ********************/
    fun setPushSwitchStatus(context: Context, boolean: Boolean) {
        // The file is "<account>_DeviceFlag", so this switch is per user even though it reuses the
        // device file name; the getter defaults to true.
        context.getSharedPreferences(getUserSharePreferences(DEVICE_PREF_NAME), Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_ISSUE_PUSHER_STATUS, boolean)
                .apply()
    }

    fun getPushSwitchStatus(context: Context): Boolean {
        return context.getSharedPreferences(getUserSharePreferences(DEVICE_PREF_NAME), Context.MODE_PRIVATE)
                .getBoolean(KEY_ISSUE_PUSHER_STATUS, true)
    }
    /******************** 结束 ********************/

    /********************问题过滤相关********************/
    fun setFilterIssueLevel(context: Context, level: Int, teamId: String) {
        // Each team id gets its own file, e.g. "alice_PWFlag_t1"; level and type default to 0 when
        // unset.
        context.getSharedPreferences(getTeamSharePreferences(USER_PREF_NAME_LOGIN, teamId), Context.MODE_PRIVATE)
                .edit()
                .putInt(KEY_ISSUE_LEVEL, level)
                .apply()
    }

    fun getFilterIssueLevel(context: Context, teamId: String): Int {
        return context.getSharedPreferences(getTeamSharePreferences(USER_PREF_NAME_LOGIN, teamId), Context.MODE_PRIVATE)
                .getInt(KEY_ISSUE_LEVEL, 0)
    }

    fun setFilterIssueType(context: Context, type: Int, teamId: String) {
        context.getSharedPreferences(getTeamSharePreferences(USER_PREF_NAME_LOGIN, teamId), Context.MODE_PRIVATE)
                .edit()
                .putInt(KEY_ISSUE_TYPE, type)
                .apply()
    }

    fun getFilterIssueType(context: Context, teamId: String): Int {
        return context.getSharedPreferences(getTeamSharePreferences(USER_PREF_NAME_LOGIN, teamId), Context.MODE_PRIVATE)
                .getInt(KEY_ISSUE_TYPE, 0)
    }

    fun setFilterIssueRange(context: Context, type: String, teamId: String) {
        context.getSharedPreferences(getTeamSharePreferences(USER_PREF_NAME_LOGIN, teamId), Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_ISSUE_FILTER_RANGE, type)
                .apply()
    }

    fun getFilterIssueRange(context: Context, teamId: String): String {
        // Defaults to IssueViewType.ALL when unset; the elvis operator repeats the same default
        // for a stored null.
        return context.getSharedPreferences(getTeamSharePreferences(USER_PREF_NAME_LOGIN, teamId), Context.MODE_PRIVATE)
                .getString(KEY_ISSUE_FILTER_RANGE, IssueViewType.ALL.value) ?: IssueViewType.ALL.value
    }

    fun setFilterIssueOrder(context: Context, type: String, teamId: String) {
        context.getSharedPreferences(getTeamSharePreferences(USER_PREF_NAME_LOGIN, teamId), Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_ISSUE_ORDER, type)
                .apply()
    }

    fun getFilterIssueOrder(context: Context, teamId: String): String {
        // Defaults to ordering by creation time when no order was saved for this team.
        return context.getSharedPreferences(getTeamSharePreferences(USER_PREF_NAME_LOGIN, teamId), Context.MODE_PRIVATE)
                .getString(KEY_ISSUE_ORDER, IssueOrderType.CREATE_TIME.string) ?: IssueOrderType.CREATE_TIME.string
    }

    fun setTeamFirstFetchFlag(context: Context, teamId: String, isFetch: Boolean) {
        context.getSharedPreferences(getTeamSharePreferences(USER_PREF_NAME_LOGIN, teamId), Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_TEAM_FIRST_FETCH, isFetch)
                .apply()
    }

    /**
     * Defaults to true, so a team counts as "first fetch" until setTeamFirstFetchFlag stores
     * false.
     */
    fun isTeamFirstFetch(context: Context, teamId: String): Boolean {
        return context.getSharedPreferences(getTeamSharePreferences(USER_PREF_NAME_LOGIN, teamId), Context.MODE_PRIVATE)
                .getBoolean(KEY_TEAM_FIRST_FETCH, true)
    }

    fun setIssueLastFetchTime(context: Context, fetchTime: Long) {
        // Per-user rather than per-team; getIssueLastFetchTime returns 0 when unset.
        context.getSharedPreferences(getUserSharePreferences(USER_PREF_NAME_LOGIN),
                Context.MODE_PRIVATE)
                .edit()
                .putLong(KEY_ISSUE_LAST_FETCH_TIME, fetchTime)
                .apply()
    }

    fun getIssueLastFetchTime(context: Context): Long {
        return context.getSharedPreferences(getUserSharePreferences(USER_PREF_NAME_LOGIN),
                Context.MODE_PRIVATE)
                .getLong(KEY_ISSUE_LAST_FETCH_TIME, 0)
    }


    fun setIssueLastReadMsgTime(context: Context, fetchTime: String) {
        // The file name puts the last team id before the suffix, e.g. "alice_t1_PWFlag", unlike
        // the issue-filter files, which end with the team id; with no last team it is
        // "alice__PWFlag".
        context.getSharedPreferences(getTeamSharePreferences(AppConfig.getLastTeamId(context), USER_PREF_NAME_LOGIN),
                Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_ISSUE_LAST_READ_MSG_TIME, fetchTime)
                .apply()
    }

    fun getIssueLastReadMsgTime(context: Context): String? {
        return context.getSharedPreferences(getTeamSharePreferences(AppConfig.getLastTeamId(context),USER_PREF_NAME_LOGIN),
                Context.MODE_PRIVATE)
                .getString(KEY_ISSUE_LAST_READ_MSG_TIME, "")
    }

    /**
     * Device-wide flag with a default of false in getGuideShowed, so it survives logout.
     */
    fun setGuideShowed(context: Context, boolean: Boolean) {
        context.getSharedPreferences(DEVICE_PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_IS_GUIDE_SHOWED, boolean)
                .apply()
    }

    fun getGuideShowed(context: Context): Boolean {
        return context.getSharedPreferences(DEVICE_PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_IS_GUIDE_SHOWED, false)
    }

    fun setFilterNotifyType(context: Context, type: Int) {
        // Per-user notify filter; getFilterNotifyType returns 0 when unset.
        context.getSharedPreferences(getUserSharePreferences(USER_PREF_NAME_LOGIN), Context.MODE_PRIVATE)
                .edit()
                .putInt(KEY_NOTIFY_TYPE, type)
                .apply()
    }

    fun getFilterNotifyType(context: Context): Int {
        return context.getSharedPreferences(getUserSharePreferences(USER_PREF_NAME_LOGIN), Context.MODE_PRIVATE)
                .getInt(KEY_NOTIFY_TYPE, 0)
    }

    fun setLoginCookie(token: String) {
        // Sets "loginTokenName=<token>" on the service-list URL for the given domain, so WebView
        // pages under that domain receive the login token.
        AppConfig.setWebViewCookie(AppConfig.getCCPlusUrl(), ".vendor.example", "loginTokenName", token)
    }

    fun setWebViewCookie(url: String, domain: String, key: String, value: String) {

        val cookieManager = CookieManager.getInstance()
        if (!TextUtils.isEmpty(url)) {
            // Below API 21 a CookieSyncManager instance must exist before cookies are synced; it
            // is created here only for a non-empty url.
            if (Build.VERSION.SDK_INT < 21) {
                android.webkit.CookieSyncManager.createInstance(PWApplication.getInstance())
            }
        }
        cookieManager.setAcceptCookie(true)
        val _cookieBoay = key + "=" + value
        // For key "k", value "v" and domain "d" the stored string is "k=v;domain=d;path=/".
        val _cookie = String.format(";domain=%s", domain)
        val _path = String.format(";path=%s", "/")
        cookieManager.setCookie(url, _cookieBoay + _cookie + _path)
        // flush() persists the cookie on API 21+, and older versions use CookieSyncManager.sync()
        // instead.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().flush()
        } else {
            CookieSyncManager.getInstance().sync()
        }
    }

    fun clearCookies(context: Context) {
        // On API 22+ removeAllCookies runs asynchronously with no callback, and flush() persists
        // the emptied store.
        if (Build.VERSION.SDK_INT >= 22) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            // On older versions the sync manager is created and started around the removals, then
            // stopped and synced once so the cleared state is written.
            var syncManager = CookieSyncManager.createInstance(context)
            syncManager.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            syncManager.stopSync()
            syncManager.sync()
        }
    }
}
