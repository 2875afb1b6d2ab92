/*
 * Backs a personal center screen with LiveData for the unread message count, user name, avatar and
 * network state. getUnReadMessageNum sets the loading flag and requests the count for "account"
 * asynchronously. On the response it clears the flag and posts either the count or the error text.
 * refreshUseInfo needs no network: it reads the current user held by PWAccountManager and posts
 * that user's avatar and name.
 */
package prof.wang.viewmodel;

import org.json.JSONObject;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Reflection;

import prof.wang.account.PWAccountManager;
import prof.wang.api.PWHttpEngine;
import prof.wang.core.base.data.BaseData;
import prof.wang.data.ContentReturnData;
import prof.wang.data.UserData;
import prof.wang.e.o.request.HttpEngine;

public final class PersonalCenterViewModel extends BaseViewModel {
	@org.jetbrains.annotations.NotNull()
	private final androidx.lifecycle.MutableLiveData<java.lang.Integer> numberLD = new MutableLiveData<>();
	@org.jetbrains.annotations.NotNull()
	private final androidx.lifecycle.MutableLiveData<java.lang.String> netErrorLD = new MutableLiveData<>();
	@org.jetbrains.annotations.NotNull()
	private final androidx.lifecycle.MutableLiveData<java.lang.Boolean> netDialogLD = new MutableLiveData<>();
	@org.jetbrains.annotations.NotNull()
	private final androidx.lifecycle.MutableLiveData<java.lang.String> headImageLD = new MutableLiveData<>();
	@org.jetbrains.annotations.NotNull()
	private final androidx.lifecycle.MutableLiveData<java.lang.String> useNameLD = new MutableLiveData<>();
	
	@org.jetbrains.annotations.NotNull()
	public final androidx.lifecycle.MutableLiveData<java.lang.String> getHeadImageLD() {
		return headImageLD;
	}
	
	@org.jetbrains.annotations.NotNull()
	public final androidx.lifecycle.MutableLiveData<java.lang.Boolean> getNetDialogLD() {
		return netDialogLD;
	}
	
	@org.jetbrains.annotations.NotNull()
	public final androidx.lifecycle.MutableLiveData<java.lang.String> getNetErrorLD() {
		return netErrorLD;
	}
	
	@org.jetbrains.annotations.NotNull()
	public final androidx.lifecycle.MutableLiveData<java.lang.Integer> getNumberLD() {
		return numberLD;
	}
	
	public final void getUnReadMessageNum() {
		netDialogLD.postValue(true);
		// The running call is handed to addEntry inherited from BaseViewModel.
		addEntry(PWHttpEngine.INSTANCE.getMessageCount("account").executeAsync(new HttpEngine.DataListener() {
			@Override
			public void onData(int code, Object data) {
				// onData only casts and forwards, so all handling is in onResponse.
				onResponse(code, (BaseData) data);
			}
			
			public void onResponse(int code, BaseData data) {
				ContentReturnData returnData = (ContentReturnData) data;
				// The loading flag is cleared before the code is checked, so it also goes off on
				// failures.
				PersonalCenterViewModel.this.getNetDialogLD().postValue(false);
				if (returnData.getCode() == 200) {
					Object contentJsob = returnData.getContentJsob();
					// Content that is not a JSONObject posts nothing; optInt gives 0 when "unread"
					// is missing or not numeric.
					if (contentJsob != null && contentJsob instanceof JSONObject) {
						PersonalCenterViewModel.this.getNumberLD().postValue(((JSONObject) contentJsob).optInt("unread"));
					}
				} else {
					// Error text goes to netErrorLD, and numberLD keeps its previous value.
					PersonalCenterViewModel.this.getNetErrorLD().postValue(returnData.getErrorMsg());
				}
			}
		}, Reflection.getOrCreateKotlinClass(ContentReturnData.class), -1));
	}
	
	@org.jetbrains.annotations.NotNull()
	public final androidx.lifecycle.MutableLiveData<java.lang.String> getUseNameLD() {
		return useNameLD;
	}
	
	public final void refreshUseInfo() {
		UserData userData = PWAccountManager.INSTANCE.getUserData();
		UserData.Tags tags;
		String pwAvatar;
		// The avatar is null when there is no user or the user has no tags; the name is null only
		// when there is no user.
		if (userData != null && (tags = userData.getTags()) != null) {
			pwAvatar = tags.getPwAvatar();
		} else {
			pwAvatar = null;
		}
		headImageLD.postValue(pwAvatar);
		useNameLD.postValue(userData != null ? userData.getName() : null);
	}
	
	public PersonalCenterViewModel() {
		super();
	}
}
