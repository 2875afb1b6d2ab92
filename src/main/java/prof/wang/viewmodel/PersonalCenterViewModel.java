package prof.wang.viewmodel;

import org.json.JSONObject;

import androidx.lifecycle.MutableLiveData;

import kotlin.Metadata;
import kotlin.jvm.internal.Reflection;

import prof.wang.account.PWAccountManager;
import prof.wang.api.ApiClient;
import prof.wang.core.base.data.BaseData;
import prof.wang.data.ContentReturnData;
import prof.wang.data.UserData;
import prof.wang.e.o.request.HttpEngine;

@Metadata(
	d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0012\u001a\u00020\u0013J\u0006\u0010\u0014\u001a\u00020\u0013R\u0017\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R\u0017\u0010\b\u001a\b\u0012\u0004\u0012\u00020\t0\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u0007R\u0017\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\u0007R\u0017\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u000e0\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0007R\u0017\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u0007\u00a8\u0006\u0015"},
	d2 = {"Lprof/wang/viewmodel/PersonalCenterViewModel;", "Lprof/wang/viewmodel/BaseViewModel;", "()V", "headImageLD", "Landroidx/lifecycle/MutableLiveData;", "", "getHeadImageLD", "()Landroidx/lifecycle/MutableLiveData;", "netDialogLD", "", "getNetDialogLD", "netErrorLD", "getNetErrorLD", "numberLD", "", "getNumberLD", "useNameLD", "getUseNameLD", "getUnReadMessageNum", "", "refreshUseInfo", "app_prodPublishRelease"},
	mv = {1, 1, 16}
)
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
		netDialogLD.a(true);
		addRequest(ApiClient.INSTANCE.getUnreadCount("account").request(new HttpEngine.ResponseCallback() {
			@Override
			public void onResponse(int code, Object data) {
				onResponse(code, (BaseData) data);
			}
			
			public void onResponse(int code, BaseData data) {
				ContentReturnData returnData = (ContentReturnData) data;
				PersonalCenterViewModel.this.getNetDialogLD().a(false);
				if (returnData.getCode() == 200) {
					Object contentJsob = returnData.getContentJsob();
					if (contentJsob != null && contentJsob instanceof JSONObject) {
						PersonalCenterViewModel.this.getNumberLD().a(((JSONObject) contentJsob).optInt("unread"));
					}
				} else {
					PersonalCenterViewModel.this.getNetErrorLD().a(returnData.getErrorMsg());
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
		if (userData != null && (tags = userData.getTags()) != null) {
			pwAvatar = tags.getPwAvatar();
		} else {
			pwAvatar = null;
		}
		headImageLD.a(pwAvatar);
		useNameLD.a(userData != null ? userData.getName() : null);
	}
	
	public PersonalCenterViewModel() {
		super();
	}
}
