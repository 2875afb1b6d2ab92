/*
 * Runs the login screen. It supports two modes: phone number with verification code (login type 0)
 * and account with password (login type 1). Button and link clicks read the input fields and pass
 * them to LoginViewModel. Every visible change comes back through the view model's LiveData:
 * countdown text, enabled state, loading dialog, toasts, account text, mode layout and navigation.
 * Observers are attached in onCreate before the launch intent is bound. A login_type extra on a
 * relaunch or new intent is bound again the same way.
 */
package prof.wang.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputType
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.wangjiao.prof.wang.R
import kotlinx.android.synthetic.main.pw_activity_login.*
import prof.wang.api.AuthScene
import prof.wang.activity2.BaseActivity
import prof.wang.dialog.LoadDialog
import prof.wang.core.extra.maxCharSequenceFilter
import prof.wang.core.extra.setClickableText
import prof.wang.utils.DialogUtil
import prof.wang.utils.Utils
import prof.wang.viewmodel.LoginViewModel

class OldLoginActivity : BaseActivity() {

    private lateinit var loginViewModel: LoginViewModel

    /**
     * Created in observeViewData but not shown there. It is nullable, so the loading observer
     * shows and dismisses it through safe calls.
     */
    private var netDialog: LoadDialog? = null

    /**
     * Hides the logo while the keyboard is open to free room for the fields. This callback and
     * onHideKeyboard only fire once attachKeyboardListeners is registered in onCreate.
     */
    override fun onShowKeyboard(keyboardHeight: Int) {
        pw_include_logo_iv.visibility = View.INVISIBLE
    }

    override fun onHideKeyboard() {
        pw_include_logo_iv.visibility = View.VISIBLE
    }

    /**
     * Locks or unlocks every input and button together, driven by getProgressLD. While it is
     * false, the user cannot edit, switch mode or resubmit.
     */
    private fun setLoginControllerStatus(enable: Boolean) {
        pw_login_pwd_mobile_et.isEnabled = enable
        pw_login_pwd_pwd_et.isEnabled = enable
        pw_login_verifycode_send_tv.isEnabled = enable
        pw_login_verifycode_et.isEnabled = enable
        pw_login_register_tv.isEnabled = enable
        pw_login_switch_login_btn.isEnabled = enable
        pw_login_login_btn.isEnabled = enable
        pw_login_forget_tv.isEnabled = enable
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pw_activity_login)
        // Observers are registered before bindData(intent), so values the view model posts while
        // reading the intent already have a receiver.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        observeViewData()
        loginViewModel.bindData(intent)
        attachKeyboardListeners(pw_login_root_layout)

        // Request code 1001 is the value that onRequestPermissionsResult matches against.
        Utils.checkPermission(
            this, arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ), 1001
        )
        initEvent()
    }

    private fun gotoForgetPasswordActivity(account: String) {
        val intent = Intent(this, PersonalChangePhoneEmailActivity::class.java).apply {
            // The page type and the trimmed account are passed as extras for
            // PersonalChangePhoneEmailActivity to read.
            putExtra("pageType", 9)
            putExtra("key_account", account)
        }
        startActivity(intent)
    }

    private fun gotoMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the login screen from the back stack, so Back from the main screen
        // does not return here.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hands teardown to the view model once the activity is destroyed.
        loginViewModel.release()
    }

    /**
     * An existing instance that receives a new intent binds it again, so extras such as login_type
     * reach the view model.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            loginViewModel.bindData(intent)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, as after a cancelled request, counts as a denial. Only the first
        // result is checked. Dismissing the message closes the activity.
        if (requestCode == 1001 && (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            DialogUtil.showEasyMessage(this, R.string.pw_permission_reed_needed, DialogInterface.OnDismissListener {
                finish()
            })
        }
    }

    private fun initEvent() {
        // All three fields are read whichever mode is showing; the view model decides which of
        // them apply.
        pw_login_login_btn.setOnClickListener {
            val password = pw_login_pwd_pwd_et.text.toString()
            val login_account = pw_login_pwd_mobile_et.text.toString()
            val auth = pw_login_verifycode_et.text.toString()
            loginViewModel.login(password, login_account, auth)
        }

        // Only hands the typed account to saveAccount; any change of mode arrives back through the
        // observed LiveData.
        pw_login_switch_login_btn.setOnClickListener {
            loginViewModel.saveAccount(pw_login_pwd_mobile_et.text.toString())
        }

        // Code requests from this screen always use the PHONE_LOG_IN_BY_MOBILE_TERMINAL scene.
        var listener = View.OnClickListener {
            val login_account = pw_login_pwd_mobile_et.text.toString()
            loginViewModel.sendVerifyCode(login_account, AuthScene.PHONE_LOG_IN_BY_MOBILE_TERMINAL)
        }

        pw_login_verifycode_send_tv.setOnClickListener(listener)

        pw_login_forget_tv.setOnClickListener {
            gotoForgetPasswordActivity(pw_login_pwd_mobile_et.text.toString().trim())
        }

        pw_login_register_tv.text = this.getString(R.string.pw_login_register_for_free)

        // The full sentence is set first, then the register phrase inside it is made clickable.
        // Tapping it opens RegisterActivity and finishes this screen.
        pw_login_register_tv.setClickableText(
            getString(R.string.pw_login_goto_register),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    this@OldLoginActivity.startActivity(
                        Intent(
                            this@OldLoginActivity,
                            RegisterActivity::class.java
                        )
                    )
                    finish()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Keeps the link styling but drops the underline.
                    ds.isUnderlineText = false
                }
            }
        )
    }


    private fun observeViewData() {
        // Pressing Back while the dialog is showing cancels the pending request through the view
        // model.
        netDialog = DialogUtil.createDialogCancelByBackNotShowing(this) {
            loginViewModel.cancelRequest()
        }
        loginViewModel.getCountdownLD().observe(this, Observer {
            // A countdown of 0 restores the plain send label. Any other value, for example 30, is
            // formatted into the resend tip as its argument.
            if (it == 0) {
                pw_login_verifycode_send_tv.setText(R.string.pw_send_verycode)
            } else {
                pw_login_verifycode_send_tv.text =
                    getString(R.string.pw_login_verify_code_resend_tip, it)
            }
        })
        // Enabled state is kept separate from the countdown label, so the view model controls when
        // resending is allowed.
        loginViewModel.getSendEnabledLD().observe(this, Observer {
            pw_login_verifycode_send_tv.isEnabled = it
        })

        loginViewModel.getToastResLD().observe(this, IntObserver)
        loginViewModel.getErrorTipLD().observe(this, StringObserver)
        // The pair's first value is a string resource and its second is that resource's format
        // argument.
        loginViewModel.getToastLD().observe(this, Observer {
            DialogUtil.showToast(getString(it.first, it.second))
        })
        loginViewModel.getLoadingLD().observe(this, Observer {
            if (it) {
                netDialog?.showLoadDialog()
            } else {
                netDialog?.dismissDialog()
            }
        })
        loginViewModel.getAccountLD().observe(this, Observer {
            pw_login_pwd_mobile_et.setText(it)
            // Puts the cursor at the end of a restored account; skipped for null or empty text.
            if (!it.isNullOrEmpty()) {
                pw_login_pwd_mobile_et.setSelection(it.length)
            }
        })
        loginViewModel.getProgressLD().observe(this, Observer {
            setLoginControllerStatus(it)
        })
        loginViewModel.getLoginTypeLD().observe(this, Observer {
            // Both secret fields are cleared on every mode change, so a code or password never
            // carries over.
            pw_login_verifycode_et.setText("")
            pw_login_pwd_pwd_et.setText("")
            when (it) {
                // phone number with verification code
                0 -> {
                    pw_login_pwd_mobile_et.hint = getString(R.string.pw_account_phone_hint)

                    // Existing filters are cleared before the new length limit is added, so the
                    // limit from the other mode (128 or 11) does not remain alongside it.
                    pw_login_pwd_mobile_et.filters = arrayOf()

                    pw_login_pwd_mobile_et.maxCharSequenceFilter(11)

                    pw_login_pwd_mobile_et.inputType = InputType.TYPE_CLASS_PHONE

                    pw_login_switch_login_btn.text = getString(R.string.pw_login_account_login)

                    // INVISIBLE rather than GONE keeps each view's space, so switching modes does
                    // not shift the layout.
                    pw_login_pwd_pwd_et.visibility = View.INVISIBLE
                    pw_login_verifycode_et.visibility = View.VISIBLE

                    pw_login_verifycode_et.maxCharSequenceFilter(25)

                    pw_login_verifycode_send_tv.visibility = View.VISIBLE
                    pw_login_forget_tv.visibility = View.INVISIBLE
                }
                // account with password
                1 -> {
                    // The account can be an email or a phone number, so a text keyboard with email
                    // layout is used.
                    pw_login_pwd_mobile_et.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

                    pw_login_pwd_mobile_et.hint =
                        getString(R.string.pw_login_account_email_phone_hint)

                    pw_login_pwd_mobile_et.filters = arrayOf()
                    pw_login_pwd_mobile_et.maxCharSequenceFilter(128)

                    pw_login_switch_login_btn.text = getString(R.string.pw_login_sms_login)

                    pw_login_pwd_pwd_et.visibility = View.VISIBLE
                    pw_login_verifycode_et.visibility = View.INVISIBLE
                    pw_login_verifycode_send_tv.visibility = View.INVISIBLE
                    pw_login_forget_tv.visibility = View.VISIBLE
                }
            }
        })

        // A verification-code-sent event takes the user to MainActivity and finishes this screen.
        loginViewModel.getVerifyCodeSentLD().observe(this, Observer {
            gotoMainActivity()
        })

        loginViewModel.getAccountTypeLD().observe(this, Observer {
            // Starts this activity again with the emitted value as login_type, using
            // FLAG_ACTIVITY_NEW_TASK. The receiving instance binds it in onCreate or onNewIntent.
            var intent = Intent(this, OldLoginActivity::class.java).apply {
                putExtra("login_type", it)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            this.startActivity(intent)
        })
    }

    companion object
}
