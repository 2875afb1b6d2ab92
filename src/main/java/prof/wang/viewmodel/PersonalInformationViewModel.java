/*
 * Supplies a personal information screen with the current user's avatar, name, mobile and email,
 * and handles avatar upload. initData posts a snapshot of the user held by PWAccountManager.
 * onActivityResult either reloads the name or, for an image picker result, passes the first chosen
 * file to requestChangeAvatar. That upload sets netDialogLD around an asynchronous request and, on
 * success, writes the returned avatar into the user object before posting it.
 * gotoPersonInfoVerification only posts a type code to fromTypeLD for the view to act on.
 */
package prof.wang.viewmodel;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import prof.wang.account.PWAccountManager;
import prof.wang.analytics.MineEvent;
import prof.wang.api.PWHttpEngine;
import prof.wang.core.base.data.BaseData;
import prof.wang.data.AvatarReturnData;
import prof.wang.data.UserData;
import prof.wang.e.o.request.HttpEngine;

public final class PersonalInformationViewModel extends BaseViewModel {
	@org.jetbrains.annotations.NotNull()
	private final androidx.lifecycle.MutableLiveData<java.lang.String> personalImageLD = new MutableLiveData<>();
	@org.jetbrains.annotations.NotNull()
	private final androidx.lifecycle.MutableLiveData<java.lang.String> personalNameLD = new MutableLiveData<>();
	@org.jetbrains.annotations.NotNull()
	private final androidx.lifecycle.MutableLiveData<java.lang.String> personalMobileLD = new MutableLiveData<>();
	@org.jetbrains.annotations.NotNull()
	private final androidx.lifecycle.MutableLiveData<java.lang.String> personalEmailLD = new MutableLiveData<>();
	@org.jetbrains.annotations.NotNull()
	private final androidx.lifecycle.MutableLiveData<java.lang.Boolean> netDialogLD = new MutableLiveData<>();
	/**
	 * Receives the server's error message when an avatar upload fails.
	 */
	@org.jetbrains.annotations.NotNull()
	private final androidx.lifecycle.MutableLiveData<java.lang.String> netErrorDialog = new MutableLiveData<>();
	/**
	 * Holds 2 or 3, as chosen by gotoPersonInfoVerification.
	 */
	@org.jetbrains.annotations.NotNull()
	private final androidx.lifecycle.MutableLiveData<java.lang.Integer> fromTypeLD = new MutableLiveData<>();
	
	/**
	 * 修改头像
	 */
	private final void requestChangeAvatar(java.io.File file) {
		netDialogLD.postValue(true);
		addEntry(PWHttpEngine.INSTANCE.changeAvatar(file).executeAsync(new HttpEngine.DataListener() {
			@Override
			public void onData(int code, Object data) {
				onResponse(code, (BaseData) data);
			}
			
			public void onResponse(int code, BaseData data) {
				AvatarReturnData returnData = (AvatarReturnData) data;
				// The avatar-changed event is sent for every response, before the result code is
				// checked.
				MineEvent event = new MineEvent();
				event.onAvatarChanged();
				event.send();
				PersonalInformationViewModel.this.getNetDialogLD().postValue(false);
				MutableLiveData<String> liveData;
				String value;
				if (returnData.getCode() == 200) {
					UserData userData = PWAccountManager.INSTANCE.getUserData();
					// A user without tags gets a new Tags holding the avatar; otherwise the
					// existing tags on the user from PWAccountManager are updated in place.
					if ((userData != null ? userData.getTags() : null) == null) {
						UserData currentUser = PWAccountManager.INSTANCE.getUserData();
						if (currentUser != null) {
							currentUser.setTags(new UserData.Tags(returnData.getPwAvatar()));
						}
					} else {
						UserData currentUser = PWAccountManager.INSTANCE.getUserData();
						if (currentUser != null) {
							UserData.Tags tags = currentUser.getTags();
							if (tags != null) {
								tags.setPwAvatar(returnData.getPwAvatar());
							}
						}
					}
					// Both branches only pick a target and a value, and the single postValue below
					// sends them: the new avatar to personalImageLD, or the error message to
					// netErrorDialog.
					liveData = PersonalInformationViewModel.this.getPersonalImageLD();
					value = returnData.getPwAvatar();
				} else {
					liveData = PersonalInformationViewModel.this.getNetErrorDialog();
					value = returnData.getErrorMsg();
				}
				liveData.postValue(value);
			}
		}, Reflection.getOrCreateKotlinClass(AvatarReturnData.class), -1));
	}
	
	public final void onActivityResult(int requestCode, int resultCode, @org.jetbrains.annotations.Nullable()
	android.content.Intent data) {
		// Request code 17 refreshes only the shown name from the stored user; any other code
		// except the picker one is ignored.
		if (requestCode != 17) {
			// Image picker result: upload the first selected image as avatar
			if (requestCode == 2005 && resultCode == 1004) {
				ArrayList<String> paths = null;
				if (data != null) {
					paths = data.getStringArrayListExtra("extra_selected_img_path_list");
				}
				if (paths != null) {
					// Only the first selected path is used, so the list is expected to be
					// non-empty.
					String path = paths.get(0);
					requestChangeAvatar(new File(path));
				}
			}
		} else {
			UserData userData = PWAccountManager.INSTANCE.getUserData();
			personalNameLD.postValue(userData != null ? userData.getName() : null);
		}
	}
	
	@org.jetbrains.annotations.NotNull()
	public final androidx.lifecycle.MutableLiveData<java.lang.Integer> getFromTypeLD() {
		return fromTypeLD;
	}
	
	@org.jetbrains.annotations.NotNull()
	public final androidx.lifecycle.MutableLiveData<java.lang.Boolean> getNetDialogLD() {
		return netDialogLD;
	}
	
	@org.jetbrains.annotations.NotNull()
	public final androidx.lifecycle.MutableLiveData<java.lang.String> getNetErrorDialog() {
		return netErrorDialog;
	}
	
	@org.jetbrains.annotations.NotNull()
	public final androidx.lifecycle.MutableLiveData<java.lang.String> getPersonalEmailLD() {
		return personalEmailLD;
	}
	
	@org.jetbrains.annotations.NotNull()
	public final androidx.lifecycle.MutableLiveData<java.lang.String> getPersonalImageLD() {
		return personalImageLD;
	}
	
	@org.jetbrains.annotations.NotNull()
	public final androidx.lifecycle.MutableLiveData<java.lang.String> getPersonalMobileLD() {
		return personalMobileLD;
	}
	
	@org.jetbrains.annotations.NotNull()
	public final androidx.lifecycle.MutableLiveData<java.lang.String> getPersonalNameLD() {
		return personalNameLD;
	}
	
	public final void gotoPersonInfoVerification() {
		UserData userData = PWAccountManager.INSTANCE.getUserData();
		// 3 when the user has a usable email, otherwise 2
		int fromType;
		// An empty email or the literal text "null" counts as no email: "" and "null" give 2,
		// while any other non-empty text gives 3.
		if (userData != null && userData.getEmail().length() > 0
				&& !Intrinsics.areEqual(userData.getEmail(), "null")) {
			fromType = 3;
		} else {
			fromType = 2;
		}
		fromTypeLD.postValue(fromType);
	}
	
	public final void initData() {
		UserData userData = PWAccountManager.INSTANCE.getUserData();
		UserData.Tags tags;
		String pwAvatar;
		// Each posted field is null when there is no current user, and the avatar is also null
		// when the user has no tags.
		if (userData != null && (tags = userData.getTags()) != null) {
			pwAvatar = tags.getPwAvatar();
		} else {
			pwAvatar = null;
		}
		personalImageLD.postValue(pwAvatar);
		personalNameLD.postValue(userData != null ? userData.getName() : null);
		personalMobileLD.postValue(userData != null ? userData.getMobile() : null);
		personalEmailLD.postValue(userData != null ? userData.getEmail() : null);
	}
	
	public PersonalInformationViewModel() {
		super();
	}
}
