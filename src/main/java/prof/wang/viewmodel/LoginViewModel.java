package prof.wang.viewmodel;

import android.content.Intent;

import prof.wang.account.AccountManager;
import prof.wang.network.http.request.RequestTask;

public final class LoginViewModel extends prof.wang.viewmodel.LoginViewModelBase {
    /**
     * Accounts are kept per login type, so bindData can show the last account saved for the chosen
     * type. Both are null until saveAccount runs.
     */
    private java.lang.String phoneAccount;
    private java.lang.String passwordAccount;
    @org.jetbrains.annotations.NotNull
    private final androidx.lifecycle.o<java.lang.Integer> loginTypeLD = new androidx.lifecycle.o<>();
    @org.jetbrains.annotations.NotNull
    private final androidx.lifecycle.o<java.lang.String> accountLD = new androidx.lifecycle.o<>();
    @org.jetbrains.annotations.NotNull
    private final androidx.lifecycle.o<java.lang.Boolean> progressLD = new androidx.lifecycle.o<>();
    @org.jetbrains.annotations.NotNull
    private final androidx.lifecycle.o<java.lang.Boolean> verifyCodeSentLD = new androidx.lifecycle.o<>();
    @org.jetbrains.annotations.NotNull
    private final androidx.lifecycle.o<java.lang.Integer> accountTypeLD = new androidx.lifecycle.o<>();
    
    public LoginViewModel() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.o<java.lang.Integer> getLoginTypeLD() {
        return loginTypeLD;
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.o<java.lang.String> getAccountLD() {
        return accountLD;
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.o<java.lang.Boolean> getProgressLD() {
        return progressLD;
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.o<java.lang.Boolean> getVerifyCodeSentLD() {
        return verifyCodeSentLD;
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.o<java.lang.Integer> getAccountTypeLD() {
        return accountTypeLD;
    }
    
    @java.lang.Override
    public void onSendVerifyCodeSuccess(@org.jetbrains.annotations.NotNull
    java.lang.String account) {
        super.onSendVerifyCodeSuccess(account);
        // The same true value marks the progress state and that the code was sent.
        Boolean sent = true;
        progressLD.a(sent);
        verifyCodeSentLD.a(sent);
    }
    
    @java.lang.Override
    public void onRequestError(@org.jetbrains.annotations.NotNull
    java.lang.String ttl, int statusCode, @org.jetbrains.annotations.NotNull
    java.lang.String errCode, @org.jetbrains.annotations.NotNull
    java.lang.String errMsg) {
        super.onRequestError(ttl, statusCode, errCode, errMsg);
        progressLD.a(true);
    }
    
    @java.lang.Override
    public void onRequestFinished() {
        super.onRequestFinished();
        // This runs after every request, so the progress state ends as false.
        progressLD.a(false);
    }
    
    public final void bindData(@org.jetbrains.annotations.NotNull
    Intent intent) {
        // A missing extra defaults to 1, password login. Types other than 0 or 1 leave accountLD
        // unchanged.
        loginTypeLD.b(intent.getIntExtra("login_type", 1));
        Integer loginType = loginTypeLD.a();
        if (loginType != null && loginType == 0) {
            accountLD.a(phoneAccount);
        } else if (loginType != null && loginType == 1) {
            accountLD.a(passwordAccount);
        }
    }
    
    /**
     * Type 1 needs an account and a password. Type 0 needs an account and a verify code. Each
     * failed check posts one toast and sends nothing.
     */
    public final void login(@org.jetbrains.annotations.NotNull
    java.lang.String password, @org.jetbrains.annotations.NotNull
    java.lang.String account, @org.jetbrains.annotations.NotNull
    java.lang.String verifyCode) {
        Integer loginType = loginTypeLD.a();
        RequestTask request;
        if (loginType != null && loginType == 1) {
            if (account.length() == 0) {
                getToastLD().a(com.wangjiao.prof.wang.R.string.pw_toast_login_email_phone_not_empty);
                return;
            }
            if (password.length() == 0) {
                getToastLD().a(com.wangjiao.prof.wang.R.string.pw_toast_login_password_not_empty);
                return;
            }
            request = AccountManager.INSTANCE.loginByPassword(account, password, this);
        } else if (loginType != null && loginType == 0) {
            if (account.length() == 0) {
                getToastLD().a(com.wangjiao.prof.wang.R.string.pw_toast_phone_not_empty);
                return;
            }
            if (verifyCode.length() == 0) {
                getToastLD().a(com.wangjiao.prof.wang.R.string.pw_toast_verify_code_not_empty);
                return;
            }
            // a verify code must have been requested for this account first
            if (getVerifyCodeMap() == null || !getVerifyCodeMap().containsKey(account)) {
                getToastLD().a(com.wangjiao.prof.wang.R.string.pw_toast_login_get_verify_code_first);
                return;
            }
            request = AccountManager.INSTANCE.loginByVerifyCode(account, verifyCode, this);
        } else {
            // With no known login type, no request is started and no toast is shown.
            return;
        }
        startRequest(request);
    }
    
    /**
     * A null or unknown login type is handled like password login. The password account gets
     * account type 0 and the phone account gets type 1, so this is the reverse of the login type
     * numbers.
     */
    public final void saveAccount(@org.jetbrains.annotations.NotNull
    java.lang.String account) {
        Integer loginType = loginTypeLD.a();
        if (loginType == null || loginType != 0) {
            passwordAccount = account;
            accountTypeLD.a(0);
        } else {
            phoneAccount = account;
            accountTypeLD.a(1);
        }
    }
}
