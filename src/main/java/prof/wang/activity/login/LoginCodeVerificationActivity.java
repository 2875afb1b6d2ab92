package prof.wang.activity.login;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import f.m;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wangjiao.prof.wang.R;


import java.util.HashMap;

import org.json.JSONObject;

import prof.wang.AppConfig;
import prof.wang.ResourceIds;
import prof.wang.account.PWAccountManager;
import prof.wang.activity.MainActivity;
import prof.wang.activity.PWWebViewActivity;
import prof.wang.activity.PersonalChangePhoneEmailActivity;
import prof.wang.analytics.LoginEvent;
import prof.wang.api.PWHttpEngine;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.e.o.request.StateCallback;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.core.components.MyCheckBox;
import prof.wang.core.components.verify.VerifyCodeView;
import prof.wang.dialog.LoadDialog;
import prof.wang.core.extra.ClickableTextExtKt;
import prof.wang.core.extra.StringRulesKt;
import prof.wang.utils.DialogUtil;
import prof.wang.core.utils.KeyboardUtil;
import prof.wang.data.ContentReturnData;
import prof.wang.util.ViewUtils;

/**
 * 手机验证码注册的验证码 验证
 */
@m(d1 = "\0\\\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\b\u0018\0 62\u00020\u00012\u00020\u0002:\u000267B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0012\u0010\u0016\u001a\u00020\u000b2\b\u0010\u0017\u001a\u0004\u0018\u00010\u0018H\u0016J\u001f\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u00052\b\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0016\u00a2\u0006\u0002\u0010\u001cJ\u0010\u0010\u001d\u001a\u00020\u001a2\u0006\u0010\u001e\u001a\u00020\tH\u0002J\u0010\u0010\u001f\u001a\u00020\u001a2\u0006\u0010 \u001a\u00020\u0005H\u0002J\b\u0010!\u001a\u00020\u001aH\u0002J\u0006\u0010\"\u001a\u00020\u001aJ\b\u0010#\u001a\u00020\u001aH\u0016J\u0012\u0010$\u001a\u00020\u001a2\b\u0010%\u001a\u0004\u0018\u00010&H\u0014J\b\u0010'\u001a\u00020\u001aH\u0014J(\u0010(\u001a\u00020\u001a2\u0006\u0010)\u001a\u00020\u00052\u0006\u0010*\u001a\u00020\t2\u0006\u0010+\u001a\u00020\u00052\u0006\u0010,\u001a\u00020\u0005H\u0016J\u0010\u0010-\u001a\u00020\u001a2\u0006\u0010 \u001a\u00020\u0005H\u0016J\b\u0010.\u001a\u00020\u001aH\u0016J\u001a\u0010/\u001a\u0004\u0018\u0001002\u0006\u0010\u0014\u001a\u00020\u00052\u0006\u00101\u001a\u00020\u0005H\u0002J\u001a\u00102\u001a\u0004\u0018\u0001002\u0006\u0010\u0014\u001a\u00020\u00052\u0006\u00101\u001a\u00020\u0005H\u0002J\u0012\u00103\u001a\u00020\u001a2\b\u0010\u0014\u001a\u0004\u0018\u00010\u0005H\u0002J\u0010\u00104\u001a\u00020\u001a2\u0006\u00105\u001a\u00020\u0005H\u0002R\u0010\u0010\u0004\u001a\u0004\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0012\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\fR\u000e\u0010\r\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u000fX\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\u0010\u001a\u0004\u0018\u00010\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0013X\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\u0014\u001a\u0004\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0015\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u00068", d2 = {"Lprof/wang/activity/login/LoginCodeVerificationActivity;",
        "Lprof/wang/core/activitys/BaseActionBarActivity;",
        "Lprof/wang/account/PWAccountManager$ChangePwdTokenListener;", "()V", "changePasswordToken", "", "dialog",
        "Lprof/wang/core/dialog/LoadDialog;", "fromPage", "", "isRegister", "", "Ljava/lang/Boolean;", "isRequesting",
        "mResendViewTv", "Landroid/widget/TextView;", "mTimerHandler",
        "Lprof/wang/activity/login/LoginCodeVerificationActivity$TimerHandler;", "mVerificationVcv",
        "Lprof/wang/core/components/verify/VerifyCodeView;", "mobile", "sendVerfityStatus", "dispatchTouchEvent", "ev",
        "Landroid/view/MotionEvent;", "getChangePasswordToken", "", "passwordToken",
        "(Ljava/lang/String;Ljava/lang/Boolean;)V", "gotoChangeInfoActivity", "pageType", "gotoSetPasswordActivity",
        "account", "initEventCode", "initView", "onBackPressed", "onCreate", "savedInstanceState",
        "Landroid/os/Bundle;", "onDestroy", "onLoginFail", "ttl", "httpErrCode", "errCode", "errMsg", "onLoginSuccess",
        "onLogining", "sendEmailCode", "Lprof/wang/core/base/net/StateCallback;", "type", "sendMobileCode",
        "sendVerificationCode", "verifyCodeForgetPassword", "code", "Companion", "TimerHandler",
        "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class LoginCodeVerificationActivity extends ToolbarActivity implements PWAccountManager.ChangePwdTokenListener {
    private boolean sendVerfityStatus = true;
    // 17: 验证码登录, 18: 忘记密码
    private int fromPage = 17;
    private TimerHandler mTimerHandler;
    private VerifyCodeView mVerificationVcv;
    private TextView mResendViewTv;
    private String mobile;
    private String changePasswordToken;
    private Boolean isRegister;
    private LoadDialog dialog;
    private boolean isRequesting;
    private static String verifyCodeTag = "verify_code";
    private HashMap findViewCache;

    static {
        new Companion(null);
    }

    private final void verifyCodeForgetPassword(final String code) {
        changePasswordToken = "";
        if (mobile == null) {
            throw new NullPointerException();
        }
        addRequest(PWHttpEngine.resetForgottenPassword$default(PWHttpEngine.INSTANCE, mobile, code, "mobile", null, 8, null)
                .executeAsync(new HttpEngine.DataListener<ContentReturnData>() {
                    @Override
                    public void onData(int statusCode, ContentReturnData data) {
                        Object contentJsob = data.getContentJsob();
                        if (data.getCode() == 200 && contentJsob instanceof JSONObject
                                && ((JSONObject) contentJsob).has("changePasswordToken")) {
                            LoginEvent event = new LoginEvent();
                            event.verifyCode();
                            event.forgotPassword();
                            event.success();
                            event.report();
                            changePasswordToken = ((JSONObject) contentJsob).optString("changePasswordToken");
                            gotoChangeInfoActivity(10);
                        } else {
                            LoginEvent event = new LoginEvent();
                            event.verifyCode();
                            event.forgotPassword();
                            event.fail();
                            event.report();
                            mVerificationVcv.clearCode();
                            mVerificationVcv.setVerifyStatus(false);
                            if ("home.auth.emailCodeIncorrect".equals(data.getErrorCode())) {
                                DialogUtil.Companion.showErrorToast(getString(R.string.pw_verify_code_err));
                            } else if ("home.auth.tooManyIncorrectAttempts".equals(data.getErrorCode())) {
                                DialogUtil.Companion.showToast(getString(R.string.pw_code_verify_too_many, data.getTtl()));
                            } else {
                                DialogUtil.Companion.showErrorToast(data.getErrorMsg());
                            }
                        }
                        sendVerfityStatus = true;
                    }
                }, Reflection.getOrCreateKotlinClass(ContentReturnData.class), -1));
    }

    private final void sendVerificationCode(String account) {
        if (account == null) {
            DialogUtil.Companion.showToast(getString(R.string.pw_send_verify_failed_un_mobile));
            return;
        }
        LoginEvent event = new LoginEvent();
        event.sendCode();
        String type = "login";
        if (fromPage != 17) {
            if (fromPage == 18) {
                event.forgotPassword();
                type = "forgotten_password";
            }
        } else {
            event.login();
        }
        sendVerfityStatus = false;
        StateCallback request;
        if (StringRulesKt.isEmail(account)) {
            event.email(account);
            event.report();
            request = sendEmailCode(account, type);
        } else {
            event.mobile(account);
            event.report();
            request = sendMobileCode(account, type);
        }
        addRequest(request);
    }

    private final StateCallback sendMobileCode(final String mobile, String type) {
        return PWHttpEngine.INSTANCE.sendSmsVerifyCode(mobile, type).executeAsync(new HttpEngine.DataListener<ContentReturnData>() {
            @Override
            public void onData(int statusCode, ContentReturnData data) {
                Object contentJsob = data.getContentJsob();
                if (data.getCode() == 200 && contentJsob instanceof JSONObject) {
                    if (((JSONObject) contentJsob).optBoolean("ok")) {
                        Handler handler = mTimerHandler;
                        if (handler != null) {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        DialogUtil.Companion.showToast(getString(R.string.pw_verify_send_fail));
                    }
                } else {
                    DialogUtil.Companion.showToast(data.getErrorMsg());
                }
                sendVerfityStatus = true;
            }
        }, Reflection.getOrCreateKotlinClass(ContentReturnData.class), -1);
    }

    private final StateCallback sendEmailCode(final String mobile, String type) {
        return PWHttpEngine.INSTANCE.sendEmailVerifyCode(mobile, type).executeAsync(new HttpEngine.DataListener<ContentReturnData>() {
            @Override
            public void onData(int statusCode, ContentReturnData data) {
                Object contentJsob = data.getContentJsob();
                if (data.getCode() == 200 && contentJsob instanceof JSONObject) {
                    if (((JSONObject) contentJsob).optBoolean("ok")) {
                        Handler handler = mTimerHandler;
                        if (handler != null) {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        DialogUtil.Companion.showToast(getString(R.string.pw_verify_send_fail));
                    }
                } else {
                    DialogUtil.Companion.showToast(data.getErrorMsg());
                }
                sendVerfityStatus = true;
            }
        }, Reflection.getOrCreateKotlinClass(ContentReturnData.class), -1);
    }

    private final void gotoSetPasswordActivity(String account) {
        if (isRegister) {
            CharSequence token = changePasswordToken;
            if (token != null && token.length() != 0) {
                Intent intent = new Intent(this, PersonalChangePhoneEmailActivity.class);
                if (fromPage == 17) {
                    intent.putExtra("pageType", 8);
                } else if (fromPage == 18) {
                    intent.putExtra("pageType", 10);
                }
                intent.putExtra("passwordToken", changePasswordToken);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
                finish();
                return;
            }
        }
        startActivity(new Intent(this, MainActivity.class));
        KeyboardUtil.Companion.hideSoftInput(this, mVerificationVcv);
        finish();
    }

    private final void gotoChangeInfoActivity(int pageType) {
        Intent intent = new Intent(this, PersonalChangePhoneEmailActivity.class);
        intent.putExtra("pageType", pageType);
        intent.putExtra("passwordToken", changePasswordToken);
        intent.putExtra("mobile", mobile);
        startActivity(intent);
    }

    private final void initEventCode() {
        mResendViewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!sendVerfityStatus) {
                    return;
                }
                TimerHandler handler = mTimerHandler;
                // 倒计时结束后才允许重新发送
                if (handler != null && handler.getCurrentTime() == 60) {
                    sendVerificationCode(mobile);
                }
            }
        });
        mVerificationVcv.setOnCodeFinishListener(new VerifyCodeView.OnCodeFinishListener() {
            @Override
            public void onInputFinished(String content) {
                if (17 == fromPage) {
                    if (!((MyCheckBox) findCachedView(ResourceIds.pw_login_pwd_agree_cb)).isChecked()) {
                        DialogUtil.Companion.showGravityToast(getString(R.string.pw_login_pwd_agree_err), 17);
                        return;
                    }
                    EditText text = (EditText) ((VerifyCodeView) findCachedView(ResourceIds.pw_personal_mobile_verification_code_vcv))
                            .findViewById(0);
                    KeyboardUtil.Companion.hideSoftInput(LoginCodeVerificationActivity.this, text);
                    dialog = DialogUtil.Companion.showLoadDialog$default(DialogUtil.Companion, LoginCodeVerificationActivity.this,
                            new Function0() {
                                @Override
                                public Object invoke() {
                                    cancelRequest(verifyCodeTag);
                                    return Unit.INSTANCE;
                                }
                            }, null, 4, null);
                    if (mobile == null) {
                        throw new NullPointerException();
                    }
                    StateCallback request = PWAccountManager.INSTANCE.loginByCode(mobile, content, LoginCodeVerificationActivity.this);
                    putRequest(verifyCodeTag, request);
                } else if (fromPage == 18) {
                    verifyCodeForgetPassword(content);
                }
            }
        });
        ((MyCheckBox) findCachedView(ResourceIds.pw_login_pwd_agree_cb)).setOnCheckedChangeListener(new MyCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                if (checked) {
                    CharSequence editContent = mVerificationVcv.getEditContent();
                    if (editContent != null && editContent.length() != 0) {
                        String editContent1 = mVerificationVcv.getEditContent();
                        if (editContent1 != null && editContent1.length() == 6) {
                            dialog = DialogUtil.Companion.showLoadDialog$default(DialogUtil.Companion, LoginCodeVerificationActivity.this,
                                    new Function0() {
                                        @Override
                                        public Object invoke() {
                                            cancelRequest(verifyCodeTag);
                                            return Unit.INSTANCE;
                                        }
                                    }, null, 4, null);
                            if (mobile == null) {
                                throw new NullPointerException();
                            }
                            String editContent2 = mVerificationVcv.getEditContent();
                            StateCallback request = PWAccountManager.INSTANCE.loginByCode(mobile,
                                    editContent2 == null ? "" : editContent2, LoginCodeVerificationActivity.this);
                            putRequest(verifyCodeTag, request);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void getChangePasswordToken(String passwordToken, Boolean isRegister) {
        changePasswordToken = passwordToken;
        this.isRegister = isRegister;
    }

    @Override
    public void onLogining() {
        isRequesting = true;
        changePasswordToken = "";
    }

    @Override
    public void onLoginSuccess(String account) {
        LoginEvent event = new LoginEvent();
        event.verifyCode();
        event.login();
        event.success();
        event.report();
        LoadDialog loadDialog = dialog;
        if (loadDialog != null) {
            LoadDialog.dismissDialog$default(loadDialog, false, 1, null);
        }
        isRequesting = false;
        if (fromPage == 17) {
            if (((MyCheckBox) findCachedView(ResourceIds.pw_login_pwd_agree_cb)).isChecked()) {
                gotoSetPasswordActivity(account);
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.loginComplete();
                loginEvent.report();
            } else {
                DialogUtil.Companion.showGravityToast(getString(R.string.pw_login_pwd_agree_err), 17);
            }
        }
    }

    @Override
    public void onLoginFail(String ttl, int httpErrCode, String errCode, String errMsg) {
        LoginEvent event = new LoginEvent();
        event.verifyCode();
        event.login();
        event.fail();
        event.report();
        LoginEvent failEvent = new LoginEvent();
        failEvent.loginFail();
        failEvent.reason(errMsg);
        failEvent.report();
        LoadDialog loadDialog = dialog;
        if (loadDialog != null) {
            LoadDialog.dismissDialog$default(loadDialog, false, 1, null);
        }
        changePasswordToken = "";
        isRequesting = false;
        mVerificationVcv.setVerifyStatus(false);
        mVerificationVcv.clearCode();
        if ("home.auth.tooManyIncorrectAttempts".equals(errCode)) {
            try {
                DialogUtil.Companion.showToast(getString(R.string.pw_code_verify_too_many, Integer.parseInt(ttl)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DialogUtil.Companion.showMessage(errMsg);
        }
    }

    @Override
    public View findCachedView(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap();
        }
        View view = (View) findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 请求中屏蔽所有触摸事件
        return isRequesting ? true : super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (isRequesting) {
            cancelRequest(verifyCodeTag);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_login_code_verification);
        setTitle("");
        mVerificationVcv = (VerifyCodeView) findCachedView(ResourceIds.pw_personal_mobile_verification_code_vcv);
        mVerificationVcv.focus();
        mResendViewTv = (TextView) findCachedView(ResourceIds.pw_personal_mobile_verification_time_tv);
        setBackEnabled(false);
        initView();
    }

    @Override
    protected void onDestroy() {
        Handler handler = mTimerHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        TimerHandler timerHandler = mTimerHandler;
        if (timerHandler != null) {
            timerHandler.setCurrentTime(60);
        }
        super.onDestroy();
    }

    public final void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");
            fromPage = intent.getIntExtra("fromPage", 17);
        }
        ((MyCheckBox) findCachedView(ResourceIds.pw_login_pwd_agree_cb)).setChecked(true);
        if (mobile != null) {
            TextView phoneView = (TextView) findCachedView(ResourceIds.pw_personal_mobile_verification_phone_tv);
            String shown;
            if (StringRulesKt.isEmail(mobile)) {
                shown = mobile != null ? StringRulesKt.getEmailNumberEncryption(mobile) : null;
            } else {
                shown = mobile != null ? StringRulesKt.encryptMobileNumber(mobile) : null;
            }
            phoneView.setText(shown);
        }
        TextView inputCodeView = (TextView) findCachedView(ResourceIds.pw_personal_mobile_verification_input_code_tv);
        inputCodeView.setText(getString(R.string.pw_personal_info_input_code));
        TextView sendSuccessView = (TextView) findCachedView(ResourceIds.pw_personal_mobile_verification_send_success_tv);
        sendSuccessView.setText(getString(R.string.pw_personal_info_code_success));
        mTimerHandler = new TimerHandler(mResendViewTv, 0, 2, null);
        Handler handler = mTimerHandler;
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
        initEventCode();
        TextView agreeView = (TextView) findCachedView(ResourceIds.pw_login_pwd_agree_tv);
        agreeView.setText(getString(R.string.pw_login_pwd_agree));
        String[] texts = new String[2];
        texts[0] = getString(R.string.pw_login_privacy_desc_service_privacy);
        texts[1] = getString(R.string.pw_login_privacy_desc_tactic);
        ClickableTextExtKt.setClickableText(agreeView, CollectionsKt.arrayListOf(texts), CollectionsKt.arrayListOf(new ClickableSpan[]{new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginCodeVerificationActivity.this, PWWebViewActivity.class);
                intent.putExtra("load_type", 0);
                intent.putExtra("url", AppConfig.INSTANCE.getTermsUrl());
                String title = getString(R.string.pw_login_privacy_desc_service_privacy);
                intent.putExtra("title",
                        StringsKt.replace(StringsKt.replace(title, "\u300a", "", false), "\u300b", "", false));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginCodeVerificationActivity.this, PWWebViewActivity.class);
                intent.putExtra("load_type", 0);
                intent.putExtra("url", AppConfig.INSTANCE.getLegalUrl());
                String title = getString(R.string.pw_login_privacy_desc_tactic);
                intent.putExtra("title",
                        StringsKt.replace(StringsKt.replace(title, "\u300a", "", false), "\u300b", "", false));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }}));
        if (fromPage == 17) {
            ((TextView) findCachedView(ResourceIds.pw_login_pwd_agree_tv)).setVisibility(View.VISIBLE);
            ((MyCheckBox) findCachedView(ResourceIds.pw_login_pwd_agree_cb)).setVisibility(View.VISIBLE);
        } else if (fromPage == 18) {
            ((TextView) findCachedView(ResourceIds.pw_login_pwd_agree_tv)).setVisibility(View.GONE);
            ((MyCheckBox) findCachedView(ResourceIds.pw_login_pwd_agree_cb)).setVisibility(View.GONE);
        }
    }

    public LoginCodeVerificationActivity() {
        super();
    }

    public static final class TimerHandler extends Handler {
        private final TextView timerView;
        private int currentTime;

        public TimerHandler(TextView timerView, int currentTime) {
            super();
            this.timerView = timerView;
            this.currentTime = currentTime;
        }

        public TimerHandler(TextView timerView, int currentTime, int mask, DefaultConstructorMarker marker) {
            this(timerView, (mask & 2) != 0 ? 60 : currentTime);
        }

        public final int getCurrentTime() {
            return currentTime;
        }

        public final void setCurrentTime(int time) {
            currentTime = time;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 2: 开始倒计时
            if (msg != null && msg.what == 2) {
                int time = currentTime;
                if (time > 1) {
                    time--;
                    currentTime = time;
                    String text = timerView.getContext()
                            .getString(R.string.pw_verify_resend_later, " " + currentTime);
                    timerView.setText(ViewUtils.Companion.buildStyledText(text, -16776961, 0, 0, (currentTime + "S").length()));
                    sendEmptyMessageDelayed(2, 1000L);
                } else {
                    currentTime = 60;
                    timerView.setText(timerView.getContext().getString(R.string.pw_verify_resend));
                }
            }
        }
    }

    public static final class Companion {

        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
