/*
 * Validates registration input on top of LoginViewModelBase and starts the register request
 * through PWAccountManager. The checks run in a fixed order, and the first failure posts one
 * string resource to toastResLD and returns, so the user sees one problem at a time.
 */
package prof.wang.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.wangjiao.prof.wang.R;

import prof.wang.account.PWAccountManager;
import prof.wang.core.extra.StringRulesKt;

public final class RegisterViewModel extends prof.wang.viewmodel.LoginViewModelBase {
	@org.jetbrains.annotations.NotNull()
	private final androidx.lifecycle.MutableLiveData<java.lang.Boolean> verifyCodeEnabledLD = new MutableLiveData<>();
	
	@org.jetbrains.annotations.NotNull()
	public final androidx.lifecycle.MutableLiveData<java.lang.Boolean> getVerifyCodeEnabledLD() {
		return verifyCodeEnabledLD;
	}
	
	public final void register(@org.jetbrains.annotations.NotNull()
	java.lang.String account, @org.jetbrains.annotations.NotNull()
	java.lang.String verifyCode, @org.jetbrains.annotations.NotNull()
	java.lang.String name, @org.jetbrains.annotations.NotNull()
	java.lang.String pwd, @org.jetbrains.annotations.NotNull()
	java.lang.String email, boolean agreed) {
		// Order: agreement, phone present and valid, verify code present, verify code requested,
		// then name, password and email present, and email valid.
		if (!agreed) {
			getToastResLD().postValue(R.string.pw_register_uncheck_tip);
			return;
		}
		if (account.length() == 0) {
			getToastResLD().postValue(R.string.pw_toast_phone_not_empty);
			return;
		}
		if (!StringRulesKt.isValidPhoneNumber(account)) {
			getToastResLD().postValue(R.string.pw_toast_phone_is_no_valid);
			return;
		}
		if (verifyCode.length() == 0) {
			getToastResLD().postValue(R.string.pw_toast_verify_code_not_empty);
			return;
		}
		// A verify code must have been requested for this account first
		if (getVerifyCodeMap() != null && getVerifyCodeMap().containsKey(account)) {
			if (name.length() == 0) {
				getToastResLD().postValue(R.string.pw_register_name_empty);
				return;
			}
			if (pwd.length() == 0) {
				getToastResLD().postValue(R.string.pw_register_pwd_empty);
				return;
			}
			if (email.length() == 0) {
				getToastResLD().postValue(R.string.pw_register_email_empty);
				return;
			}
			if (!StringRulesKt.isEmail(email)) {
				getToastResLD().postValue(R.string.pw_input_current_email);
				return;
			}
			// The view model itself is passed to register, and the value it returns is handed to
			// addRequest.
			addRequest(PWAccountManager.INSTANCE.register(email, account, name, pwd, verifyCode, this));
			return;
		}
		// Reached when the verify code map is null or has no entry for this account.
		getToastResLD().postValue(R.string.pw_toast_login_get_verify_code_first);
	}
	
	@java.lang.Override()
	public void onAccountChanged(@org.jetbrains.annotations.NotNull()
	java.lang.String account) {
		super.onAccountChanged(account);
		// After the base class handles the new account, the verify code control is enabled again.
		verifyCodeEnabledLD.postValue(true);
	}
	
	public RegisterViewModel() {
		super();
	}
}
