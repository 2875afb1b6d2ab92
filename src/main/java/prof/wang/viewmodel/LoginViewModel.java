/*
 * Drives a login screen in two modes held in loginTypeLD: 0 logs in with an account and a verify
 * code, 1 with an account and a password. bindData should run first, since it sets that mode and
 * refills the account field. login checks the inputs for the current mode, posting a string
 * resource to the toast LiveData on the first empty field. It then passes the account manager's
 * request to startRequest, with this object as the callback. The overridden callbacks drive
 * progressLD and verifyCodeSentLD, and saveAccount remembers the last account for each mode.
 */
package prof.wang.viewmodel;

import android.content.Intent;

import prof.wang.account.PWAccountManager;
import prof.wang.e.o.request.StateCallback;

public final class LoginViewModel extends prof.wang.viewmodel.LoginViewModelBase {
    /**
     * Last account saved for each mode by saveAccount. Both stay null until a save, so bindData
     * posts null for a mode that was never saved.
     */
    private java.lang.String phoneAccount;
    private java.lang.String passwordAccount;
    @org.jetbrains.annotations.NotNull
    private final androidx.lifecycle.MutableLiveData<java.lang.Integer> loginTypeLD = new androidx.lifecycle.MutableLiveData<>();
    @org.jetbrains.annotations.NotNull
    private final androidx.lifecycle.MutableLiveData<java.lang.String> accountLD = new androidx.lifecycle.MutableLiveData<>();
    @org.jetbrains.annotations.NotNull
    private final androidx.lifecycle.MutableLiveData<java.lang.Boolean> progressLD = new androidx.lifecycle.MutableLiveData<>();
    @org.jetbrains.annotations.NotNull
    private final androidx.lifecycle.MutableLiveData<java.lang.Boolean> verifyCodeSentLD = new androidx.lifecycle.MutableLiveData<>();
    /**
     * saveAccount posts the opposite code to the mode: 0 after a password-mode save, 1 after a
     * verify-code save.
     */
    @org.jetbrains.annotations.NotNull
    private final androidx.lifecycle.MutableLiveData<java.lang.Integer> accountTypeLD = new androidx.lifecycle.MutableLiveData<>();
    
    public LoginViewModel() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.MutableLiveData<java.lang.Integer> getLoginTypeLD() {
        return loginTypeLD;
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.MutableLiveData<java.lang.String> getAccountLD() {
        return accountLD;
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.MutableLiveData<java.lang.Boolean> getProgressLD() {
        return progressLD;
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.MutableLiveData<java.lang.Boolean> getVerifyCodeSentLD() {
        return verifyCodeSentLD;
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.MutableLiveData<java.lang.Integer> getAccountTypeLD() {
        return accountTypeLD;
    }
    
    @java.lang.Override
    public void onSendVerifyCodeSuccess(@org.jetbrains.annotations.NotNull
    java.lang.String account) {
        super.onSendVerifyCodeSuccess(account);
        Boolean sent = true;
        // The same true value goes to both progressLD and verifyCodeSentLD, after the base class
        // has handled the success.
        progressLD.postValue(sent);
        verifyCodeSentLD.postValue(sent);
    }
    
    @java.lang.Override
    public void onRequestError(@org.jetbrains.annotations.NotNull
    java.lang.String ttl, int statusCode, @org.jetbrains.annotations.NotNull
    java.lang.String errCode, @org.jetbrains.annotations.NotNull
    java.lang.String errMsg) {
        super.onRequestError(ttl, statusCode, errCode, errMsg);
        progressLD.postValue(true);
    }
    
    @java.lang.Override
    public void onRequestFinished() {
        super.onRequestFinished();
        // This runs after every request; a failed login reports its error next, which posts true.
        progressLD.postValue(false);
    }
    
    public final void bindData(@org.jetbrains.annotations.NotNull
    Intent intent) {
        // setValue rather than postValue, so the getValue on the next line sees the new mode at
        // once. A posted value is applied later, so the branch could read a stale or null mode.
        // When the extra is missing, the mode defaults to 1, password login.
        loginTypeLD.setValue(intent.getIntExtra("login_type", 1));
        Integer loginType = loginTypeLD.getValue();
        if (loginType != null && loginType == 0) {
            accountLD.postValue(phoneAccount);
        } else if (loginType != null && loginType == 1) {
            accountLD.postValue(passwordAccount);
        }
    }
    
    public final void login(@org.jetbrains.annotations.NotNull
    java.lang.String password, @org.jetbrains.annotations.NotNull
    java.lang.String account, @org.jetbrains.annotations.NotNull
    java.lang.String verifyCode) {
        Integer loginType = loginTypeLD.getValue();
        StateCallback request;
        if (loginType != null && loginType == 1) {
            if (account.length() == 0) {
                getToastResLD().postValue(com.wangjiao.prof.wang.R.string.pw_toast_login_email_phone_not_empty);
                return;
            }
            if (password.length() == 0) {
                getToastResLD().postValue(com.wangjiao.prof.wang.R.string.pw_toast_login_password_not_empty);
                return;
            }
            // Passing this as the listener routes the outcome to the overridden onRequestError and
            // onRequestFinished.
            request = PWAccountManager.INSTANCE.loginByPassword(account, password, this);
        } else if (loginType != null && loginType == 0) {
            if (account.length() == 0) {
                getToastResLD().postValue(com.wangjiao.prof.wang.R.string.pw_toast_phone_not_empty);
                return;
            }
            if (verifyCode.length() == 0) {
                getToastResLD().postValue(com.wangjiao.prof.wang.R.string.pw_toast_verify_code_not_empty);
                return;
            }
            // a verify code must have been requested for this account first
            if (getVerifyCodeMap() == null || !getVerifyCodeMap().containsKey(account)) {
                getToastResLD().postValue(com.wangjiao.prof.wang.R.string.pw_toast_login_get_verify_code_first);
                return;
            }
            request = PWAccountManager.INSTANCE.loginByVerifyCode(account, verifyCode, this);
        } else {
            // A null or unknown mode ends here with no toast and no request, so startRequest is
            // reached only from the two valid modes.
            return;
        }
        startRequest(request);
    }
    
    public final void saveAccount(@org.jetbrains.annotations.NotNull
    java.lang.String account) {
        Integer loginType = loginTypeLD.getValue();
        // A null mode counts as password mode here, unlike in login, where a null mode sends
        // nothing. For example, saving before bindData stores the account in passwordAccount and
        // posts 0.
        if (loginType == null || loginType != 0) {
            passwordAccount = account;
            accountTypeLD.postValue(0);
        } else {
            phoneAccount = account;
            accountTypeLD.postValue(1);
        }
    }
}
