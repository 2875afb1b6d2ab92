/*
 * Runs a verification step before a sensitive account or team change. The user either types a code
 * sent to their phone or enters their password, and the validateType extra decides which. onCreate
 * reads the extras and binds the views. initView then picks the mobile number and shows either the
 * code view with a resend countdown or the password field. initEventCode or initEventPwd pass the
 * finished input to the request for the flow named by fromType. Each request runs asynchronously
 * through addRequest, and its callback either opens the next screen with a server-issued uuid or
 * token, or shows an error and resets the code view. TimerHandler drives the resend countdown, and
 * resendEnabled together with the countdown value decides when a new code may be sent.
 */
package prof.wang.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.wangjiao.prof.wang.R
import org.json.JSONObject
import prof.wang.account.PWAccountManager
import prof.wang.analytics.MineEvent
import prof.wang.analytics.TeamEvent
import prof.wang.api.PWHttpEngine.INSTANCE as CloudCareApiClient
import prof.wang.activity2.ToolbarActivity
import prof.wang.core.base.data.BaseData
import prof.wang.core.base.data.SimpleReturnData
import prof.wang.core.components.CommonEditText
import prof.wang.core.components.verify.VerifyCodeView
import prof.wang.dialog.LoadDialog
import prof.wang.core.extra.encryptMobileNumber
import prof.wang.e.o.request.HttpEngine
import prof.wang.utils.DialogUtil
import prof.wang.utils.Utils
import prof.wang.data.ContentReturnData
import prof.wang.data.CreateTeamData
import prof.wang.util.ViewUtils

/**
 * Reads the extras validateType, fromType and team_member_id, plus mobile and uuid in the
 * forget-mobile flow. When an extra is missing, the screen falls back to code mode and
 * FROM_TYPE_OTHER.
 */
class PersonalInfoCodeVerificationActivity : ToolbarActivity() {
    companion object {
        const val FROM_TYPE_OTHER = 0          // Other
        const val FROM_TYPE_UPDATE_MOBILE = 1  // Update Mobile
        const val FROM_TYPE_UPDATE_EMAIL = 2   // Update Email
        const val FROM_TYPE_CONFIRM_EMAIL = 3  // Confirm Email
        const val FROM_TYPE_FORGET_PASSWORD = 4// Forget password
        /**
         * Unlike the other flows, this one takes mobile and uuid from the intent. It resends
         * through sendVerifyCodeNewMobileEmail and sends the finished code to changeMobile.
         */
        const val FROM_TYPE_FORGET_MOBILE = 5
        const val FROM_TYPE_TEAM_CANCEL = 11    // Cancel Team(解散)
        const val FROM_TYPE_TEAM_OWNER_TRANSFER = 12    // Transfer Team(移交管理员)
        /**
         * Any other validateType, including the default 1, runs code-entry mode. This value hides
         * the code view and asks for a password instead.
         */
        const val VALIDATE_TYPES_PWD = 2           // Verify by password

    }

    /**
     * Code input that only code mode shows. Its finish listener starts the flow's request, and a
     * failed check clears it and marks it not verified.
     */
    private lateinit var verifyCodeView: VerifyCodeView

    /**
     * Serves both as the resend button and as the countdown label that TimerHandler rewrites every
     * second.
     */
    private lateinit var resendTextView: TextView

    /**
     * Created only in code mode, so in password mode every timerHandler?. call is skipped and no
     * countdown ever runs.
     */
    private var timerHandler: TimerHandler? = null
    private var validateType = 1
    private var fromType = FROM_TYPE_OTHER
    /**
     * Set to false while a send request is in flight and back to true in its callback, whatever
     * the result. Until then, taps on the resend label cannot start a second request.
     */
    private var resendEnabled = true
    /**
     * The number the code goes to. In the forget-mobile flow it comes from the intent, otherwise
     * from the cached account. When neither has one it stays null, which blocks sending, verifying
     * and the forget-password check.
     */
    private var mobile: String? = null
    /**
     * Only set in the forget-mobile flow, where resending and changeMobile both assert it non-null
     * with !!.
     */
    private var uuid: String? = null
    /**
     * Passed to transferTeamOwner as the account id. onCreate overwrites it with the
     * team_member_id extra, so it can be null, in which case an empty string is sent.
     */
    private var teamMemberId: String? = ""

    /**
     * 请求接口修改手机号
     *
     * @param verificationCode
     * @param uuid
     */
    private fun changeMobile(verificationCode: String, uuid: String) {

        // The loading dialog stays up for the whole request. Every branch below turns it into a
        // toast, success or fail dialog, except the lockout branch, which dismisses it.
        val dialog = LoadDialog(this)
        dialog.showLoadDialog()

        addRequest(CloudCareApiClient.changeUserName(verificationCode, uuid)
            .executeAsync(object : HttpEngine.DataListener<ContentReturnData> {
                override fun onData(code: Int, data: ContentReturnData) {
                    if (data.code != 200) {
                        val retMsg: String?
                        val failBack: () -> Unit

                        // An invalid identity token ends this attempt. After the message, the user
                        // is sent back to PersonalInfoVerificationActivity in the update-mobile
                        // flow and this screen closes.
                        if (data.errorCode == "home.auth.invalidIdentityToken") {
                            retMsg = getString(R.string.pw_verify_restart)
                            failBack = {
                                val intent = Intent()
                                intent.setClass(
                                    this@PersonalInfoCodeVerificationActivity,
                                    PersonalInfoVerificationActivity::class.java
                                )
                                intent.putExtra(
                                    "fromType",
                                    FROM_TYPE_UPDATE_MOBILE
                                )
                                startActivity(intent)
                                finish()
                            }
                        } else if (data.errorCode == "home.auth.tooManyIncorrectAttempts") {
                            // A lockout closes the loading dialog, shows the server's ttl and
                            // returns, so the code view is cleared here instead.
                            dialog.dismissDialog()
                            val text = getString(R.string.pw_code_verify_too_many, data.ttl)
                            DialogUtil.showToast(text)
                            verifyCodeView.clearCode()
                            verifyCodeView.setVerifyStatus(false)
                            return
                        } else {
                            // A wrong code resets the input so the user can type it again. The
                            // dialog then shows the server message with a callback that does
                            // nothing.
                            verifyCodeView.clearCode()
                            verifyCodeView.setVerifyStatus(false)
                            retMsg = data.errorMsg
                            failBack = {}
                        }
                        dialog.showToastDialog(retMsg, failBack)
                    } else {
                        val obj = data.contentJsob

                        // A 200 reply only counts as success when its content is a JSON object
                        // carrying an id. Any other content shows the change-failed dialog.
                        if (obj is JSONObject && obj.has("id")) {
                            val success = getString(R.string.pw_change_mobile_success)
                            dialog.showSuccessDialog(success) {
                                // Writes the number shown on this screen into the cached account
                                // before leaving. mobile!! throws if the intent carried no mobile
                                // extra.
                                val userData = PWAccountManager.getAccountInfoFromCache()
                                userData?.mobile = mobile!!
                                gotoPersonalInformationActivity()
                            }
                        } else {
                            val fail = getString(R.string.pw_change_mobile_fail)
                            dialog.showFailDialog(fail) {}
                        }
                    }
                }
            }, ContentReturnData::class, -1))
    }

    /**
     * 发送验证码
     *
     * @param mobile
     * @param type fromType
     */
    fun sendVerificationCode(mobile: String?, type: Int) {
        // Without a number there is nothing to send to, so the user sees a toast and resendEnabled
        // is left as it was.
        if (mobile == null) {
            DialogUtil.showToast(getString(R.string.pw_send_verify_failed_un_mobile))
            return
        }

        MineEvent().apply {
            sendCode()
            mobileOrEmailFlow()
            report()
        }
        // Maps the flow to the purpose string sent with the code request. For example,
        // FROM_TYPE_FORGET_MOBILE sends update_mobile, FROM_TYPE_FORGET_PASSWORD sends
        // change_password, and FROM_TYPE_OTHER sends an empty string.
        val eventData = when (type) {
            FROM_TYPE_UPDATE_MOBILE, FROM_TYPE_FORGET_MOBILE -> {
                "update_mobile"
            }
            FROM_TYPE_UPDATE_EMAIL, FROM_TYPE_CONFIRM_EMAIL -> {
                "update_email"
            }
            FROM_TYPE_FORGET_PASSWORD -> {
                "change_password"
            }
            FROM_TYPE_TEAM_CANCEL -> {
                "team_cancel"
            }
            FROM_TYPE_TEAM_OWNER_TRANSFER -> {
                "owner_transfer"
            }
            else -> ""
        }


        resendEnabled = false

        val dialog = DialogUtil.createDialogCancelByBack(this) {

        }

        addRequest(CloudCareApiClient.sendSmsVerifyCode(mobile, eventData)
            .executeAsync(object : HttpEngine.DataListener<ContentReturnData> {
                override fun onData(code: Int, data: ContentReturnData) {
                    dialog.dismissDialog()
                    val obj = data.contentJsob
                    // A non-200 code or content that is not a JSON object counts as a failure and
                    // shows the server's message. A JSON object without ok set to true shows the
                    // local send-failed text. Only ok true restarts the countdown, so after a
                    // failed send the label stays on its resend text and can be tapped again.
                    if (data.code != 200 || obj !is JSONObject) {

                        DialogUtil.showToast(data.errorMsg)
                    } else if (obj.optBoolean("ok")) {
                        // start resend countdown
                        timerHandler?.sendEmptyMessage(TimerHandler.TIMER_EVENT_RESEND_2)
                    } else {
                        DialogUtil.showToast(getString(R.string.pw_verify_send_fail))
                    }

                    // Runs after every outcome, so a failed send can be retried straight away.
                    resendEnabled = true
                }
            }, ContentReturnData::class, -1))
    }

    /**
     * 验证后改变手机或邮箱
     *
     * @param verificationCode
     */
    fun veriftyVerificationCode(verificationCode: String) {
        // Stops before any request when no number could be loaded for this account.
        if (mobile == null) {
            DialogUtil.showToast(getString(R.string.pw_get_user_data_err))
            return
        }

        // In password mode the typed password goes through the same verifyCode request with type
        // password, so the server checks it instead of a code.
        var type = if (validateType != VALIDATE_TYPES_PWD) {
            "verifycode"
        } else {
            "password"
        }
        var eventData = ""
        // Only the mobile and email flows report an analytics event here. The team flows only set
        // the purpose string, and any other fromType sends an empty one.
        when (fromType) {
            FROM_TYPE_UPDATE_MOBILE, FROM_TYPE_FORGET_MOBILE -> {
                MineEvent().apply {
                    verify()
                    mobileFlow()
                    report()
                }
                eventData = "update_mobile"
            }
            FROM_TYPE_UPDATE_EMAIL, FROM_TYPE_CONFIRM_EMAIL -> {
                MineEvent().apply {
                    verify()
                    emailFlow()
                    report()
                }
                eventData = "update_email"
            }
            FROM_TYPE_TEAM_CANCEL -> {
                eventData = "team_cancel"
            }
            FROM_TYPE_TEAM_OWNER_TRANSFER -> {
                eventData = "owner_transfer"
            }
        }

        val dialog = DialogUtil.createDialogCancelByBack(this) {

        }

        addRequest(
            CloudCareApiClient.verifyCode(
                "mobile",
                verificationCode,
                type,
                eventData
            ).executeAsync(object : HttpEngine.DataListener<ContentReturnData> {
                override fun onData(code: Int, data: ContentReturnData) {
                    dialog.dismissDialog()

                    val obj = data.contentJsob
                    // Failures split three ways. A wrong password only shows a toast and returns,
                    // leaving the code view as it is. A lockout clears the code and returns. Any
                    // other error shows the message and falls through to the reset at the end.
                    if (data.code != 200 || obj == null) {
                        if (data.errorCode == "home.auth.passwordIncorrect") {
                            DialogUtil.showToast(getString(R.string.pw_verify_pwd_err))
                            return
                        } else if (data.errorCode == "home.auth.tooManyIncorrectAttempts") {
                            val text = getString(R.string.pw_code_verify_too_many, data.ttl)
                            DialogUtil.showToast(text)
                            verifyCodeView.clearCode()
                            verifyCodeView.setVerifyStatus(false)
                            return
                        } else {
                            DialogUtil.showFailTip(data.errorMsg)
                        }
                    } else {
                        // A non-empty uuid means the check passed, and it chooses the next step by
                        // flow: dissolve the team, transfer ownership to teamMemberId, or open the
                        // change screen. Each of these returns before the reset below.
                        if (obj is JSONObject && obj.has("uuid")) {
                            val uuid = obj.getString("uuid")
                            if (uuid.isNotEmpty()) {
                                Utils.refreshObsAuth()
                                if (fromType == FROM_TYPE_TEAM_CANCEL) {
                                    cancelTeam(uuid)
                                } else if (fromType == FROM_TYPE_TEAM_OWNER_TRANSFER) {
                                    TeamEvent().apply {
                                        transferOwner()
                                        report()
                                    }
                                    transferTeamOwner(teamMemberId ?: "", uuid)
                                } else {
                                    gotoChangePhoneEmailActivity(uuid)
                                }
                                return
                            }
                            // An empty or missing uuid counts as a wrong code in code mode. In
                            // password mode it falls through to the wrong-password toast instead.
                            if (type == "verifycode") {
                                DialogUtil.showFailTip(getString(R.string.pw_verify_code_err))

                                verifyCodeView.setVerifyStatus(false)
                                verifyCodeView.clearCode()
                                return
                            }
                        } else if (type == "verifycode") {
                            DialogUtil.showFailTip(getString(R.string.pw_verify_code_err))

                            verifyCodeView.setVerifyStatus(false)
                            verifyCodeView.clearCode()
                            return
                        }
                        DialogUtil.showToast(
                            getString(R.string.pw_verify_pwd_err),
                            Gravity.CENTER
                        )
                    }
                    // Reached after a generic server error or a rejected password, so the code
                    // view is reset in both cases.
                    verifyCodeView.setVerifyStatus(false)
                    verifyCodeView.clearCode()
                }
            }, ContentReturnData::class, -1)
        )

    }

    /**
     * 验证码修改   用户名和邮箱
     *
     * @param username
     * @param uType
     * @param uuid
     */
    private fun sendVerifyCodeNewMobileEmail(username: String, uType: String, uuid: String) {
        // Handles the resend the same way as sendVerificationCode. The request carries the number,
        // the type mobile and the uuid from the intent instead of a purpose string.
        MineEvent().apply {
            sendCode()
            mobileFlow()
            report()
        }


        resendEnabled = false

        val dialog = DialogUtil.createDialogCancelByBack(this) {

        }

        addRequest(
            CloudCareApiClient.sendVerifyCode(username, uType, uuid)
                .executeAsync(object : HttpEngine.DataListener<ContentReturnData> {
                    override fun onData(code: Int, jsonResult: ContentReturnData) {
                        dialog.dismissDialog()

                        val result = jsonResult.contentJsob
                        // Outcome handling matches sendVerificationCode: only ok true restarts the
                        // countdown, and resendEnabled is restored in every case.
                        if (jsonResult.code != 200 || result !is JSONObject) {

                            DialogUtil.showToast(jsonResult.errorMsg)
                        } else if (result.optBoolean("ok")) {
                            // start resend countdown
                            timerHandler?.sendEmptyMessage(TimerHandler.TIMER_EVENT_RESEND_2)
                        } else {
                            DialogUtil.showToast(getString(R.string.pw_verify_send_fail))
                        }
                        resendEnabled = true
                    }
                }, ContentReturnData::class, -1)
        )
    }


    /**
     * 移交管理员
     * 失败后：（1）如果两个人不在同一个团队：显示报错后，跳转到团队页面
     * （2）如果是其他报错：显示报错内容
     *
     * @param accountId
     * @param uuid
     */
    private fun transferTeamOwner(accountId: String, uuid: String) {
        // This dialog is only used to show a failure. On success it is dismissed and
        // TeamOptSuccessActivity opens with type_transfer, while this activity stays open.
        val dialog = LoadDialog(this)

        addRequest(CloudCareApiClient.transferTeamManager(accountId, uuid)
            .executeAsync(object : HttpEngine.DataListener<SimpleReturnData> {
                override fun onData(code: Int, data: SimpleReturnData) {
                    if (data.code == 200) {
                        dialog.dismissDialog()
                        teamOptSuccessJumpActivity("type_transfer")
                    } else {
                        val failMsg: String?
                        val failBack: () -> Unit
                        // If the two accounts are no longer in the same team, the user reads the
                        // message, is sent to TeamManagerActivity, and this screen closes. Any
                        // other error only shows the message.
                        if (data.errorCode == "home.account.notTheSameTeam") {
                            failMsg = data.errorMsg
                            failBack = {
                                val intent = Intent()
                                intent.setClass(
                                    this@PersonalInfoCodeVerificationActivity,
                                    TeamManagerActivity::class.java
                                )
                                startActivity(intent)
                                finish()
                            }
                        } else {
                            failMsg = data.errorMsg
                            failBack = {}
                        }
                        dialog.showToastDialog(failMsg, failBack)
                    }
                }
            }, SimpleReturnData::class, -1))

    }

    /**
     * 删除团队
     * @param uuid
     */
    private fun cancelTeam(uuid: String) {
        // The listener is typed to BaseData, but the response class given is CreateTeamData, so
        // the reply is cast back to read its id.
        addRequest(CloudCareApiClient.cancelTeam(uuid)
            .executeAsync(object : HttpEngine.DataListener<BaseData> {
                override fun onData(code: Int, data: BaseData) {
                    val input = data as CreateTeamData
                    // Dissolving counts as done only with code 200 and a returned id. The cancel
                    // event is then reported and the success screen opens with type_cancel.
                    // Otherwise the server message is shown as a fail tip.
                    if (input.code == 200 && input.id != null) {
                        TeamEvent().apply {
                            team()
                            cancel()
                            report()
                        }
                        teamOptSuccessJumpActivity("type_cancel")
                    } else {
                        DialogUtil.showFailTip(input.errorMsg)
                    }
                }
            }, CreateTeamData::class, -1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pw_activity_personal_info_code_verification)

        setDividersVisible(false)

        // Defaults to 1, which is code mode. Only VALIDATE_TYPES_PWD switches to password entry.
        validateType =
            intent.getIntExtra("validateType", 1)
        fromType = intent.getIntExtra("fromType", FROM_TYPE_OTHER)
        teamMemberId = intent.getStringExtra("team_member_id")

        setTitle("")

        // bind views
        verifyCodeView = findViewById(R.id.pw_personal_mobile_verification_code_vcv)
        // Both views must be bound before initView, which hands resendTextView to TimerHandler and
        // sets the finish listener on verifyCodeView.
        resendTextView = findViewById(R.id.pw_personal_mobile_verification_time_tv)

        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending ticks so the handler stops rewriting the label once the screen is gone,
        // and puts the countdown back at its idle value.
        timerHandler?.removeCallbacksAndMessages(null)
        timerHandler?.countdown = 60
    }

    /**
     * init views
     */
    fun initView() {
        // Get user information
        if (fromType == FROM_TYPE_FORGET_MOBILE) {
            // In the forget-mobile flow the number and uuid come from the intent. Every other flow
            // uses the cached account's number and leaves uuid null.
            mobile = getIntent()?.getStringExtra("mobile")
            uuid = getIntent()?.getStringExtra("uuid")
        } else {
            val userData = PWAccountManager.getAccountInfoFromCache()
            if (userData != null) {
                mobile = userData.mobile
            }
        }
        // Shows the number through encryptMobileNumber, or an empty label when mobile is null.
        findViewById<TextView>(R.id.pw_personal_mobile_verification_phone_tv).text =
            mobile?.encryptMobileNumber()

        // Hide resend code button if it's verified by password
        if (validateType == VALIDATE_TYPES_PWD) {

            // Hide resend button and verification code edit view
            findViewById<TextView>(R.id.pw_personal_mobile_verification_time_tv).visibility =
                View.GONE
            findViewById<VerifyCodeView>(R.id.pw_personal_mobile_verification_code_vcv).visibility =
                View.GONE

            // Change input_code_tv text
            findViewById<TextView>(R.id.pw_personal_mobile_verification_input_code_tv).text =
                getString(R.string.pw_mine_personal_info_change_pwd)
            // Send success
            findViewById<TextView>(R.id.pw_personal_mobile_verification_send_success_tv).text =
                getString(R.string.pw_personal_info_pwd_success)

            // Password input and disabled commit button
            findViewById<CommonEditText>(R.id.pw_personal_pwd_et).textType = 4
            // The password field accepts up to 25 characters. The confirm button starts disabled
            // until the watcher in initEventPwd sees at least 8.
            findViewById<CommonEditText>(R.id.pw_personal_pwd_et).maxCharSequence = 25
            findViewById<Button>(R.id.pw_personal_pwd_confirm).setBackgroundResource(R.drawable.pw_action_btn_selector_no_onclick)
            findViewById<Button>(R.id.pw_personal_pwd_confirm).isEnabled = false
            findViewById<Button>(R.id.pw_personal_pwd_confirm).isClickable = false

            initEventPwd()

        } else {

            // Code mode hides the password field, its visibility toggle and the confirm button.
            findViewById<CommonEditText>(R.id.pw_personal_pwd_et).visibility = View.GONE
            findViewById<ImageButton>(R.id.pw_personal_pwd_icon_iv).visibility = View.GONE
            findViewById<Button>(R.id.pw_personal_pwd_confirm).visibility = View.GONE

            // Set
            findViewById<TextView>(R.id.pw_personal_mobile_verification_input_code_tv).text =
                getString(R.string.pw_personal_info_input_code)
            findViewById<TextView>(R.id.pw_personal_mobile_verification_send_success_tv).text =
                getString(R.string.pw_personal_info_code_success)

            // start resend countdown
            timerHandler = TimerHandler(resendTextView)
            // The countdown starts as soon as the code screen opens, so resend taps do nothing for
            // the first minute. The label becomes active again only when countdown is back at 60.
            timerHandler?.sendEmptyMessage(TimerHandler.TIMER_EVENT_RESEND_2)

            findViewById<VerifyCodeView>(R.id.pw_personal_mobile_verification_code_vcv).isFocusable =
                true
            // Focuses the code view so the user can start typing at once.
            findViewById<VerifyCodeView>(R.id.pw_personal_mobile_verification_code_vcv).focus()

            initEventCode()
        }
    }

    /**
     * 事件添加
     */
    private fun initEventCode() {
        resendTextView.setOnClickListener {
            if (!resendEnabled) {
                return@setOnClickListener
            }
            // Only an idle timer, reset to 60 after the last tick, allows a new send. The two
            // checks cover different waits: resendEnabled covers the request in flight, and
            // countdown covers the minute after a successful send.
            if (timerHandler?.countdown == 60) {
                if (fromType == FROM_TYPE_FORGET_MOBILE) {
                    // mobile!! and uuid!! throw if the forget-mobile intent lacked those extras.
                    sendVerifyCodeNewMobileEmail(
                        mobile!!,
                        "mobile",
                        uuid!!
                    )
                } else {
                    sendVerificationCode(mobile, fromType)
                }
            }
        }
        // Set code finish listener
        verifyCodeView.onCodeFinishListener = (object : VerifyCodeView.OnCodeFinishListener {

            override fun onInputFinished(content: String) {
                // Each flow sends the finished code to a different request. Forget-mobile uses
                // changeMobile and forget-password uses verifyCodeForgetPassword. Every other
                // flow, including the team actions, uses veriftyVerificationCode.
                if (fromType == FROM_TYPE_FORGET_MOBILE) {
                    MineEvent().apply {
                        inputCode()
                        mobileFlow()
                        report()
                    }
                    changeMobile(content, uuid!!)
                } else if (fromType == FROM_TYPE_FORGET_PASSWORD) {
                    MineEvent().apply {
                        inputCode()
                        passwordFlow()
                        report()
                    }
                    verifyCodeForgetPassword(content)
                } else {
                    // 修改手机改邮箱
                    MineEvent().apply {
                        inputCode()
                        mobileOrEmailFlow()
                        report()
                    }
                    veriftyVerificationCode(content)
                }
            }
        })
    }

    /**
     * 事件添加
     */
    private fun initEventPwd() {
        // 默认隐藏密码
        val pwEt = findViewById<CommonEditText>(R.id.pw_personal_pwd_et)
        // Starts masked. The toggle below switches between this and
        // HideReturnsTransformationMethod by comparing the field's method against that shared
        // instance.
        pwEt.transformationMethod = PasswordTransformationMethod.getInstance()
        findViewById<ImageButton>(R.id.pw_personal_pwd_icon_iv).setOnClickListener {
            // 切换密码显示
            if (findViewById<CommonEditText>(R.id.pw_personal_pwd_et).transformationMethod == HideReturnsTransformationMethod.getInstance()) {
                findViewById<ImageButton>(R.id.pw_personal_pwd_icon_iv).setImageResource(
                    R.drawable.pw_ic_pwd_invisible
                )
                findViewById<CommonEditText>(R.id.pw_personal_pwd_et).transformationMethod =
                    PasswordTransformationMethod.getInstance()
            } else {
                findViewById<CommonEditText>(R.id.pw_personal_pwd_et).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                findViewById<ImageButton>(R.id.pw_personal_pwd_icon_iv).setImageResource(
                    R.drawable.pw_ic_pwd_visible
                )
            }
            // 光标位置
            if (!findViewById<CommonEditText>(R.id.pw_personal_pwd_et).text.isNullOrEmpty()) {
                // Moves the cursor back to the end of the text after the switch. This is skipped
                // when the field is empty.
                findViewById<CommonEditText>(R.id.pw_personal_pwd_et).setSelection(
                    findViewById<CommonEditText>(
                        R.id.pw_personal_pwd_et
                    ).text.toString().length
                )
            }
        }
        // Confirm routes the password by flow. Forget-password checks the old password through
        // verifyOldPwdChangePwd to get a change token. Every other flow sends it through
        // veriftyVerificationCode, which sends type password in this mode.
        findViewById<Button>(R.id.pw_personal_pwd_confirm).setOnClickListener {
            // 密码不为空，进行下一步
            if (findViewById<CommonEditText>(R.id.pw_personal_pwd_et).text.toString()
                    .isEmpty()
            ) {
                DialogUtil.showToast(getString(R.string.pw_verification_input_pwd))
            } else {
                // Surrounding spaces are trimmed from the text before it is sent.
                val password = findViewById<CommonEditText>(R.id.pw_personal_pwd_et).text.toString().trim()
                if (fromType == FROM_TYPE_FORGET_PASSWORD) {
                    verifyOldPwdChangePwd(password)
                } else {
                    veriftyVerificationCode(password)
                }
            }
        }
        pwEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The button is usable only from 8 characters up. With 7 characters it stays
                // disabled with the inactive background, and typing the eighth enables it.
                if (s == null || s.toString().length < 8) {// Disable

                    findViewById<Button>(R.id.pw_personal_pwd_confirm).setBackgroundResource(
                        R.drawable.pw_action_btn_selector_no_onclick
                    )
                    findViewById<Button>(R.id.pw_personal_pwd_confirm).isEnabled = false
                    findViewById<Button>(R.id.pw_personal_pwd_confirm).isClickable = false

                } else {// Enable

                    findViewById<Button>(R.id.pw_personal_pwd_confirm).setBackgroundResource(
                        R.drawable.pw_action_btn_corner_selector
                    )
                    findViewById<Button>(R.id.pw_personal_pwd_confirm).isEnabled = true
                    findViewById<Button>(R.id.pw_personal_pwd_confirm).isClickable = true
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * 忘记密码，验证码修改密码
     *
     */
    private fun verifyCodeForgetPassword(code: String) {
        if (mobile == null) {
            DialogUtil.showToast(getString(R.string.pw_get_user_data_err))
            return
        }
        val dialog = DialogUtil.createDialogCancelByBack(this) {

        }

        // Checks the code against the number with purpose change_password. A reply carrying
        // changePasswordToken moves on to the change screen.
        addRequest(
            CloudCareApiClient.resetForgottenPassword(
                mobile!!,
                code,
                "mobile",
                "change_password"
            ).executeAsync(object : HttpEngine.DataListener<ContentReturnData> {
                override fun onData(code: Int, input: ContentReturnData) {
                    dialog.dismissDialog()
                    val obj = input.contentJsob
                    // Only a lockout returns early. Other errors, and a success reply without a
                    // token, fall through to the code reset at the end.
                    if (input.code != 200 || obj !is JSONObject) {
                        // 验证码不正确
                        if (input.errorCode == "home.auth.tooManyIncorrectAttempts") {
                            val text = getString(R.string.pw_code_verify_too_many, input.ttl)
                            DialogUtil.showToast(text)
                            verifyCodeView.clearCode()
                            verifyCodeView.setVerifyStatus(false)
                            return
                        } else {
                            DialogUtil.showFailTip(input.errorMsg)
                        }
                    } else {
                        if (obj.has("changePasswordToken")) {
                            val changePasswordToken =
                                obj.optString("changePasswordToken")
                            gotoChangePasswordActivity(changePasswordToken)
                            return
                        } else {
                            val title = getString(R.string.pw_verify_code_fail)
                            DialogUtil.showToast(title)
                        }
                    }
                    verifyCodeView.setVerifyStatus(false)
                    verifyCodeView.clearCode()
                }
            }, ContentReturnData::class, -1)
        )
    }

    /**
     * 忘记密码，旧密码修改密码
     *
     */
    private fun verifyOldPwdChangePwd(oldPwd: String) {
        // Unlike the code flows, a failure here only shows a toast and never touches the code
        // view, which is hidden in password mode.
        val dialog = DialogUtil.createDialogCancelByBack(this) {

        }

        addRequest(
            CloudCareApiClient.verifyPasswordChangePwd(oldPwd)
                .executeAsync(object : HttpEngine.DataListener<ContentReturnData> {
                    override fun onData(i: Int, data: ContentReturnData) {
                        dialog.dismissDialog()
                        val obj = data.contentJsob
                        val title: String?
                        if (data.code != 200 || obj !is JSONObject) {
                            // A wrong password, or a 200 reply without a token, shows the same
                            // wrong-password text. Other errors show the server message.
                            if (data.errorCode == "home.auth.passwordIncorrect") {
                                title = getString(R.string.pw_verify_pwd_err)
                            } else {
                                title = data.errorMsg
                            }
                        } else {
                            if (obj.has("changePasswordToken")) {
                                val changePasswordToken =
                                    obj.optString("changePasswordToken")
                                gotoChangePasswordActivity(changePasswordToken)
                                return
                            } else {
                                title = getString(R.string.pw_verify_pwd_err)
                            }
                        }
                        DialogUtil.showToast(title)
                    }
                }, ContentReturnData::class, -1)
        )
    }

    /**
     * 前往更改密码
     *
     * @param token
     */
    private fun gotoChangePasswordActivity(token: String) {
        // Opens the same PersonalChangePhoneEmailActivity used for phone and email changes. It
        // passes the flow as pageType along with the token and number, then closes this screen.
        val intent = Intent()
        intent.setClass(
            this@PersonalInfoCodeVerificationActivity,
            PersonalChangePhoneEmailActivity::class.java
        )
        intent.putExtra("pageType", fromType)
        intent.putExtra("passwordToken", token)
        intent.putExtra("mobile", mobile)
        startActivity(intent)
        finish()
    }

    /**
     * Hands the server's uuid to the change screen, with the flow as pageType, and closes this
     * screen so back does not return to verification.
     */
    private fun gotoChangePhoneEmailActivity(uuid: String) {
        val intent = Intent()
        intent.setClass(this, PersonalChangePhoneEmailActivity::class.java)
        intent.putExtra("pageType", fromType)
        intent.putExtra("uuid", uuid)
        startActivity(intent)
        finish()
    }

    private fun gotoPersonalInformationActivity() {
        val intent = Intent()
        intent.setClass(this, PersonalInformationActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP returns to an existing PersonalInformationActivity in the back
        // stack and removes the screens above it, instead of stacking a new copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    /**
     * Opens the result screen with a title key. Unlike the other navigation helpers, it does not
     * finish this activity.
     */
    private fun teamOptSuccessJumpActivity(title: String) {
        val intent = Intent(this, TeamOptSuccessActivity::class.java)
        intent.putExtra("title", title)
        startActivity(intent)
    }

    /**
     * Handler() with no looper given runs on the thread that creates it. Here that is the main
     * thread through initView, so handleMessage can update the label directly.
     */
    class TimerHandler : Handler {
        companion object {
            /** 60S resend */
            const val TIMER_EVENT_RESEND_2 = 2
        }

        private var timerView: TextView

        /**
         * 60 means idle and ready to resend, and any lower value means a countdown is running. The
         * last tick and onDestroy both set it back to 60.
         */
        var countdown = 60


        constructor(timerView: TextView, countdown: Int = 60) : super() {
            this.timerView = timerView
            this.countdown = countdown
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                TIMER_EVENT_RESEND_2 -> {
                    // Worked example: at 60, the first message drops it to 59, shows 59 and
                    // schedules the next tick one second later. When countdown reaches 1, the next
                    // tick resets it to 60 and shows the resend text. The visible count therefore
                    // runs from 59 down to 1.
                    if (countdown > 1) {
                        // 每1秒刷新一次发送text
                        countdown -= 1
                        val resendTextTwoSend = timerView.context.getString(
                            R.string.pw_verify_resend_later,
                            " " + countdown
                        )
                        // Passed to buildStyledText as its last argument, so its length follows
                        // the digit count, for example 3 for 59S and 2 for 9S.
                        val tmpStr = "$countdown" + "S"


                        timerView.text = ViewUtils.buildStyledText(
                            resendTextTwoSend,
                            Color.parseColor("#0000FF"),
                            0,
                            0,
                            tmpStr.length
                        )

                        // Each tick schedules the next one. Because the resend label only starts a
                        // send when countdown is 60, only one chain of ticks runs at a time.
                        sendEmptyMessageDelayed(TIMER_EVENT_RESEND_2, 1000)
                    } else {
                        // Resetting to 60 here is what lets resend taps through again in
                        // initEventCode.
                        countdown = 60
                        timerView.text = timerView.context.getString(R.string.pw_verify_resend)
                    }
                }

            }
        }
    }
}
