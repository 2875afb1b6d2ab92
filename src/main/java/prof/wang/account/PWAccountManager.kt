/*
 * Keeps the signed-in user, the current team, the team list, per-team issue counts and two
 * constant tables in memory. Each value is loaded lazily from a json file in the current account's
 * folder, and only while a system account is bound. The login entry points all go through login.
 * It sends the request on an AsyncLambdaTask, stores the account, token and cookie through
 * saveLogin, then calls fetchTeamInfo to download and cache the user and team data. If that fetch
 * fails, clearLogin undoes the login. switchTeam and changePasswordToken reuse saveLogin and
 * fetchTeamInfo, and logout clears everything and relaunches the app.
 */
package prof.wang.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import prof.wang.AppConfig
import prof.wang.PWApplication
import prof.wang.api.PWHttpEngine
import prof.wang.util.LibrarySearchHistory
import prof.wang.core.base.data.BaseData
import prof.wang.data.ContentReturnData
import prof.wang.data.ISPsData
import prof.wang.data.ListBtnData
import prof.wang.data.SystemMessageType
import prof.wang.data.TeamCount
import prof.wang.data.TeamData
import prof.wang.data.TeamListData
import prof.wang.data.TeamMemberData
import prof.wang.data.UserData
import prof.wang.e.o.request.RequestExecutor
import prof.wang.e.o.request.StateCallback
import prof.wang.eventbus.ChangeTeamRefreshDataEvent
import prof.wang.holders.ToggleHolder
import prof.wang.issue.IssueManager
import prof.wang.issue2.MemberManager
import prof.wang.logging.Logger
import prof.wang.util.AsyncLambdaTask
import prof.wang.utils.JsonFileCache

/**
 * 说明：当前登录账号、团队与常量的管理。登录信息保存在系统账号中（AppConfig），其余缓存在内存并写入账号目录下的 json 文件。
 */
object PWAccountManager : JsonFileCache() {
    private const val TAG = "PWAccountManager"
    /**
     * Each file holds a one-element list written by writeCached and read back by readCached.
     */
    private const val FILE_USER = "/account.json"
    private const val FILE_TEAM = "/team.json"
    private const val FILE_TEAM_LIST = "/team_list.json"
    private const val FILE_ISPS = "/isps.json"
    private const val FILE_MESSAGE_TYPE = "/message_type.json"

    /**
     * A null field means the value is not loaded yet, so the matching getter tries the file again
     * on its next call.
     */
    private var user: UserData? = null
    private var team: TeamData? = null
    private var teamList: TeamListData? = null
    /**
     * Only fetchTeamListInfoAsync fills this, and it is never written to a file, so after
     * clearCache it stays null until the next fetch.
     */
    private var teamIssueCount: HashMap<String, TeamCount>? = null
    private var isps: ISPsData? = null
    private var systemMessageType: SystemMessageType? = null

    /** 外部链接打开应用时带入的地址，进入主页后处理 */
    var uri: Uri? = null

    /**
     * Screen filter choices live only in memory; nothing persists them, and clearCache resets
     * them.
     */
    private var screenHandler: TeamMemberData? = null
    private var screenFrom: ListBtnData? = null
    private var screenCloudService: ListBtnData? = null

    /** 登录、验证码登录与注册的回调 */
    interface ChangePwdTokenListener {
        /**
         * isRegister is null when the login response has no "isRegister" field.
         */
        fun getChangePasswordToken(passwordToken: String, isRegister: Boolean?)
        fun onLogining()
        fun onLoginSuccess(account: String)
        /**
         * ttl arrives as text and is "0" when the failure data is not a ContentReturnData.
         */
        fun onLoginFail(ttl: String, httpErrCode: Int, errCode: String, errMsg: String)
    }

    interface AccountCallback {
        fun onSuccess(account: String)
        fun onFailure(ttl: String, httpErrCode: Int, errCode: String, errMsg: String)
        fun onStart()
    }

    /**
     * Resolved from the application instance on each access, so this object never holds an
     * activity.
     */
    private val context: Context
        get() = PWApplication.getInstance()

    fun setOutInData(data: Uri?) {
        uri = data
    }

    fun getToken(): String = AppConfig.getToken(context)

    /********** 缓存 **********/
    private fun <T : Any> readCached(file: String, clazz: Class<T>): T? {
        // The path is set before every read and write because getJsonFileRootPath depends on the
        // current account name, so after a user change the files come from the new account's
        // folder.
        setCachePath(AppConfig.getJsonFileRootPath())
        // Only the first list element is used; a null or empty result gives null.
        return getJsonArrayFromFile(file, clazz)?.firstOrNull()
    }

    private fun writeCached(file: String, data: Any?) {
        // Null data is skipped, so the existing file keeps its old content.
        if (data == null) return
        setCachePath(AppConfig.getJsonFileRootPath())
        saveJsonToFile(file, listOf(data))
    }

    fun getAccountInfoFromCache(): UserData? {
        // With nothing in memory and no bound account, this returns null without reading the file.
        if (user == null && AppConfig.isAccountBind(context)) user = readCached(FILE_USER, UserData::class.java)
        return user
    }

    /**
     * This and getUser return the same object as getAccountInfoFromCache.
     */
    fun getUserData(): UserData? = getAccountInfoFromCache()

    fun getUser(): UserData? = getAccountInfoFromCache()

    fun getTeamDataFromCache(): TeamData? {
        if (team == null && AppConfig.isAccountBind(context)) team = readCached(FILE_TEAM, TeamData::class.java)
        return team
    }

    /**
     * This and getTeam are the same as getTeamDataFromCache.
     */
    fun getCurrentTeam(): TeamData? = getTeamDataFromCache()

    fun getTeam(): TeamData? = getTeamDataFromCache()

    fun getTeamListFromCache(): TeamListData? {
        if (teamList == null && AppConfig.isAccountBind(context)) teamList = readCached(FILE_TEAM_LIST, TeamListData::class.java)
        return teamList
    }

    fun getTeamIssueCount(): HashMap<String, TeamCount>? = teamIssueCount

    fun getIspsDataFromCache(): ISPsData? {
        if (isps == null && AppConfig.isAccountBind(context)) isps = readCached(FILE_ISPS, ISPsData::class.java)
        return isps
    }

    /**
     * Same data as getIspsDataFromCache.
     */
    fun getExpertsConstInfoFromCache(): ISPsData? = getIspsDataFromCache()

    /** 专家组标识对应的名称，未知时返回标识本身 */
    fun getExpertNameByKey(key: String): String = getIspsDataFromCache()?.getISPName(key)?.name ?: key

    fun getSystemMessageTypeFromCache(): SystemMessageType? {
        if (systemMessageType == null && AppConfig.isAccountBind(context)) {
            systemMessageType = readCached(FILE_MESSAGE_TYPE, SystemMessageType::class.java)
        }
        return systemMessageType
    }

    fun getScreenHandler(): TeamMemberData? = screenHandler

    fun saveScreenHandler(handler: TeamMemberData?) {
        screenHandler = handler
    }

    fun getScreenFrom(): ListBtnData? = screenFrom

    fun saveScreenFrom(from: ListBtnData?) {
        screenFrom = from
    }

    fun getScreenCloudService(): ListBtnData? = screenCloudService

    fun saveScreenCloudService(cloudService: ListBtnData?) {
        screenCloudService = cloudService
    }

    /** 清空内存中的缓存，下次读取时从文件重新加载 */
    fun clearCache() {
        // Only memory is reset; the json files stay on disk, so the getters reload them while an
        // account is still bound.
        user = null
        team = null
        teamList = null
        teamIssueCount = null
        isps = null
        systemMessageType = null
        screenHandler = null
        screenFrom = null
        screenCloudService = null
    }

    /********** 请求 **********/
    private fun <T : BaseData> RequestExecutor.sync(klass: kotlin.reflect.KClass<T>): T = executeSync(klass, null)

    /**
     * 同步拉取账号、当前团队与团队列表并缓存，全部成功时返回 true。
     */
    fun fetchTeamInfo(): Boolean {
        // Every request here blocks through executeSync, so this must run off the main thread. The
        // account or team request failing returns false before anything is stored.
        val account = PWHttpEngine.INSTANCE.account.sync(UserData::class)
        if (account.code != 200) return false
        val current = PWHttpEngine.INSTANCE.team.sync(TeamData::class)
        if (current.code != 200) return false
        // A failed team-list request does not make the result false; the previous list is kept.
        val list = PWHttpEngine.INSTANCE.getTeamList(null, null).sync(TeamListData::class)
        user = account
        team = current
        writeCached(FILE_USER, account)
        writeCached(FILE_TEAM, current)
        // The server's current team id overrides the signInTeamId that saveLogin stored just
        // before.
        current.id?.let { AppConfig.setLastTeamId(context, it) }
        if (list.code == 200) {
            teamList = list
            writeCached(FILE_TEAM_LIST, list)
        }
        return true
    }

    /** 拉取团队列表与各团队的问题数，完成后回调 */
    fun fetchTeamListInfoAsync(done: () -> Unit): StateCallback {
        // Both requests run in the task. done takes no success flag, so a caller cannot tell
        // whether either request worked.
        return AsyncLambdaTask<Unit>({
            val list = PWHttpEngine.INSTANCE.getTeamList(null, null).sync(TeamListData::class)
            if (list.code == 200) {
                teamList = list
                writeCached(FILE_TEAM_LIST, list)
            }
            val counts = PWHttpEngine.INSTANCE.getTeamIssueCount(null, null).sync(TeamCount.ListData::class)
            // The map is replaced as a whole; on failure the previous counts stay.
            if (counts.code == 200) teamIssueCount = counts.counts
        }, { done() }, false).execute2()
    }

    /**
     * This blocks the caller; refreshExpertMap runs it on a background task. On failure the
     * previous data is kept.
     */
    fun fetchIspsDataConst() {
        val data = PWHttpEngine.INSTANCE.experts.sync(ISPsData::class)
        if (data.code == 200) {
            isps = data
            writeCached(FILE_ISPS, data)
        }
    }

    /**
     * There is no callback; the new data is only seen through later getIspsDataFromCache calls.
     */
    fun refreshExpertMap() {
        AsyncLambdaTask<Unit>({ fetchIspsDataConst() }, null, false).execute2()
    }

    fun fetchMessageTypeConst() {
        val data = PWHttpEngine.INSTANCE.getUtilsConst("systemMessageType").sync(SystemMessageType::class)
        if (data.code == 200) {
            systemMessageType = data
            writeCached(FILE_MESSAGE_TYPE, data)
        }
    }

    fun refreshSystemMessageType() {
        AsyncLambdaTask<Unit>({ fetchMessageTypeConst() }, null, false).execute2()
    }

    /********** 登录 **********/
    private class LoginResult(val data: BaseData, val passwordToken: String, val isRegister: Boolean?) {
        /**
         * Success depends only on the response code being 200.
         */
        val success: Boolean
            get() = data.code == 200
    }

    /**
     * 发出登录请求；成功后保存账号与令牌，再拉取账号与团队信息。
     */
    private fun login(account: String, listener: ChangePwdTokenListener?, request: () -> RequestExecutor): StateCallback {
        // onLogining runs on the calling thread before the task starts.
        listener?.onLogining()
        return AsyncLambdaTask<LoginResult>({
            val result = request().sync(ContentReturnData::class)
            val content = result.contentJsob as? JSONObject
            // A 200 response without a JSON object body counts as a failure, and its own data goes
            // to onLoginFail.
            if (result.code != 200 || content == null) {
                LoginResult(result, "", null)
            } else {
                // saveLogin runs first so that fetchTeamInfo writes its files into the new
                // account's folder and fills memory that clearCache has just emptied.
                saveLogin(account, content.optString("authAccessToken"), content.optString("signInTeamId"))
                val isRegister = if (content.has("isRegister")) content.optBoolean("isRegister") else null
                if (fetchTeamInfo()) {
                    LoginResult(result, content.optString("changePasswordToken"), isRegister)
                } else {
                    // If the team fetch fails, the saved login is removed again and the listener
                    // gets a generated AUTH_ERROR instead of the server's reply.
                    clearLogin(context)
                    LoginResult(ContentReturnData(prof.wang.core.base.data.ReturnResult.ReturnError.AUTH_ERROR.generate()).apply { parse() }, "", null)
                }
            }
        }, { result ->
            if (result.success) {
                // getChangePasswordToken always runs before onLoginSuccess; optString gives ""
                // when the response has no changePasswordToken.
                listener?.getChangePasswordToken(result.passwordToken, result.isRegister)
                listener?.onLoginSuccess(account)
            } else {
                val data = result.data
                listener?.onLoginFail((data as? ContentReturnData)?.ttl?.toString() ?: "0", data.code, data.errorCode, data.errorMsg)
            }
        }, false).execute2()
    }

    private fun saveLogin(account: String, token: String, teamId: String) {
        // Memory is cleared first so that no getter can return the previous user's data.
        clearCache()
        // The system account is stored with an empty password; the token is kept separately as
        // user data.
        AppConfig.addAccountToAccountManager(context, account, "")
        AppConfig.setToken(context, token)
        // An empty signInTeamId leaves the earlier last team id in place.
        if (teamId.isNotEmpty()) AppConfig.setLastTeamId(context, teamId)
        AppConfig.setLoginCookie(token)
        LibrarySearchHistory.INSTANCE.resetHistory()
    }

    fun loginByPassword(account: String, password: String, listener: ChangePwdTokenListener): StateCallback =
        login(account, listener) { PWHttpEngine.INSTANCE.accountLogin(account, password) }

    fun loginByVerifyCode(mobile: String, verifyCode: String, listener: ChangePwdTokenListener): StateCallback =
        login(mobile, listener) { PWHttpEngine.INSTANCE.verifyCodeLogin(mobile, verifyCode) }

    /**
     * Sends the same request as loginByVerifyCode but accepts a null listener.
     */
    fun loginByCode(mobile: String, verifyCode: String, listener: ChangePwdTokenListener?): StateCallback =
        login(mobile, listener) { PWHttpEngine.INSTANCE.verifyCodeLogin(mobile, verifyCode) }

    /** 注册成功即登录 */
    fun register(email: String, mobile: String, name: String, password: String, verifyCode: String,
                 listener: ChangePwdTokenListener): StateCallback =
        login(mobile, listener) { PWHttpEngine.INSTANCE.authRegister(email, mobile, name, password, verifyCode) }

    /** 用网页带回的令牌登录 */
    fun loginByToken(activity: Activity, token: String, result: (Boolean) -> Unit): StateCallback {
        // The account name comes from AppConfig and is "" when none is cached or bound. The result
        // is fetchTeamInfo's boolean, and unlike login a failure here does not remove the saved
        // token.
        return AsyncLambdaTask<Boolean>({
            val account = AppConfig.getAccountName(activity)
            saveLogin(account, token, AppConfig.getLastTeamId(activity))
            fetchTeamInfo()
        }, { result(it) }, false).execute2()
    }

    /** 切换团队；成功后更新当前团队并通知各页面刷新 */
    fun switchTeam(teamId: String, result: (Boolean, String) -> Unit): StateCallback {
        return AsyncLambdaTask<BaseData>({
            val data = PWHttpEngine.INSTANCE.switchTeam(teamId).sync(ContentReturnData::class)
            if (data.code == 200) {
                (data.contentJsob as? JSONObject)?.optString("authAccessToken")?.takeIf { it.isNotEmpty() }?.let {
                    AppConfig.setToken(context, it)
                    AppConfig.setLoginCookie(it)
                }
                AppConfig.setLastTeamId(context, teamId)
                // The result of fetchTeamInfo is ignored, so the callback reports success from the
                // switch request alone.
                fetchTeamInfo()
                MemberManager.INSTANCE.shutDown()
            }
            data
        }, { data ->
            if (data.code == 200) {
                // Pages are told to refresh at once; ToggleHolder(true) is posted only after
                // mergeIssues finishes.
                EventBus.getDefault().post(ChangeTeamRefreshDataEvent())
                // 新团队的问题拉到本地后，列表按新团队的筛选重新加载
                IssueManager.mergeIssues { EventBus.getDefault().post(ToggleHolder(true)) }
            }
            // errorMsg is passed on success as well, so callers should check the flag first.
            result(data.code == 200, data.errorMsg)
        }, false).execute2()
    }

    /** 用修改密码令牌设置新密码 */
    fun changePasswordToken(mobile: String, password: String, passwordToken: String, callback: AccountCallback): StateCallback {
        // onStart runs on the calling thread before the request.
        callback.onStart()
        return AsyncLambdaTask<ContentReturnData>({
            // 设置新密码即登录：保存返回的令牌
            val data = PWHttpEngine.INSTANCE.changePassword(password, passwordToken).sync(ContentReturnData::class)
            val content = data.contentJsob as? JSONObject
            // Only a 200 reply that carries authAccessToken logs the user in. The callback judges
            // success by the code alone, so a 200 reply without a token still reaches onSuccess.
            if (data.code == 200 && content != null && content.has("authAccessToken")) {
                saveLogin(mobile, content.optString("authAccessToken"), content.optString("signInTeamId"))
                fetchTeamInfo()
            }
            data
        }, { data ->
            if (data.code == 200) callback.onSuccess(mobile)
            else callback.onFailure(data.ttl.toString(), data.code, data.errorCode, data.errorMsg)
        }, false).execute2()
    }

    /** 进入主页：确定缓存目录并载入缓存 */
    fun onEnterMain() {
        Logger.info(TAG, "onEnterMain")
        // Only the user and the team are loaded here; the other values load when first requested.
        getAccountInfoFromCache()
        getTeamDataFromCache()
        LibrarySearchHistory.INSTANCE.resetHistory()
    }

    /**
     * releaseConfig builds the per-user preference name from the cached account name. clearAccount
     * does not reset that name, so the right file is cleared. The json files on disk are not
     * deleted.
     */
    private fun clearLogin(context: Context) {
        clearCache()
        AppConfig.clearAccount(context)
        AppConfig.releaseConfig(context)
        AppConfig.clearCookies(context)
    }

    /** 退出登录：删除账号与缓存，从启动页重新进入（未登录时即为登录页） */
    fun logout(context: Context) {
        MemberManager.INSTANCE.shutDown()
        clearLogin(context)
        // With no launch intent the data is still cleared, but the app is not restarted.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK removes the
        // screens left from the logged-out session.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }
}
