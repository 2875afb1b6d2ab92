package prof.wang.viewmodel;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.StringCompanionObject;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;

import androidx.lifecycle.MutableLiveData;

import com.wangjiao.prof.wang.R;


import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.json.JSONObject;

import prof.wang.account.PWAccountManager;
import prof.wang.analytics.LoginEvent;
import prof.wang.analytics.MineEvent;
import prof.wang.api.PWHttpEngine;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.e.o.request.RequestExecutor;
import prof.wang.utils.Utils;
import prof.wang.core.base.data.BaseData;
import prof.wang.core.extra.StringRulesKt;
import prof.wang.data.ContentReturnData;
import prof.wang.data.UserData;

public final class PersonalInfoChangeViewModel extends BaseViewModel {
    private final MutableLiveData<Boolean> backupLD = new MutableLiveData();
    private final MutableLiveData<String> changePasswordTokenLD = new MutableLiveData();
    private final MutableLiveData<Integer> columnTitleLD = new MutableLiveData();
    private final MutableLiveData<Integer> columnTitleVisibleLD = new MutableLiveData();
    private final MutableLiveData<Boolean> finishPageLD = new MutableLiveData();
    private final MutableLiveData<Pair<Integer, String>> jumpCodeVerificationLD = new MutableLiveData();
    private final MutableLiveData<Boolean> jumpLoginCodeLD = new MutableLiveData();
    private final MutableLiveData<Boolean> jumpLoginLD = new MutableLiveData();
    private final MutableLiveData<Boolean> jumpMainLD = new MutableLiveData();
    private final MutableLiveData<Boolean> jumpPersonalInfoLD = new MutableLiveData();
    private final MutableLiveData<Boolean> jumpSettingSecurityLD = new MutableLiveData();
    private final MutableLiveData<String> mobileLD = new MutableLiveData();
    private final MutableLiveData<Pair<Object, String>> netDialogDefaultLD = new MutableLiveData();
    private final MutableLiveData<Boolean> netDialogDismissLD = new MutableLiveData();
    private final MutableLiveData<Pair<Integer, Integer>> netDialogFailLD = new MutableLiveData();
    private final MutableLiveData<Boolean> netDialogShowLD = new MutableLiveData();
    private final MutableLiveData<Pair<Integer, Integer>> netDialogSuccessLD = new MutableLiveData();
    private final MutableLiveData<Boolean> pageActionBarShowLD = new MutableLiveData();
    private final MutableLiveData<Integer> pageBtnTextLD = new MutableLiveData();
    private final MutableLiveData<Boolean> pageBtnUsableLD = new MutableLiveData();
    private final MutableLiveData<Boolean> pageClearIconChangeLD = new MutableLiveData();
    private final MutableLiveData<Integer> pageClearIconIDLD = new MutableLiveData();
    private final MutableLiveData<Integer> pageClearIconShowLD = new MutableLiveData();
    private final MutableLiveData<Boolean> pageContentEllipsisEndLD = new MutableLiveData();
    private final MutableLiveData<Boolean> pageContentFilterEmojiLD = new MutableLiveData();
    private final MutableLiveData<String> pageContentFilterLD = new MutableLiveData();
    private final MutableLiveData<Boolean> pageContentFocusLD = new MutableLiveData();
    private final MutableLiveData<Integer> pageContentHintLD = new MutableLiveData();
    private final MutableLiveData<Boolean> pageContentLongClickLD = new MutableLiveData();
    private final MutableLiveData<Integer> pageContentMaxCharacterLD = new MutableLiveData();
    private final MutableLiveData<Integer> pageContentMaxLineLD = new MutableLiveData();
    private final MutableLiveData<String> pageContentTextLD = new MutableLiveData();
    private final MutableLiveData<Integer> pageContentType = new MutableLiveData();
    private final MutableLiveData<Integer> pageJumpLD = new MutableLiveData();
    private final MutableLiveData<Integer> pageTitleLD = new MutableLiveData();
    private MutableLiveData<Integer> pageTypeLD = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showSoftKeyLD = new MutableLiveData<>();
    private final MutableLiveData<Object> showToastLD = new MutableLiveData<>();
    private final MutableLiveData<Boolean> sureDialogLD = new MutableLiveData<>();
    private final MutableLiveData<String> uuidLD = new MutableLiveData<>();

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


    public final MutableLiveData<Integer> getPageTypeLD() {
        return this.pageTypeLD;
    }

    public final MutableLiveData<String> getUuidLD() {
        return this.uuidLD;
    }

    public final MutableLiveData<Integer> getPageTitleLD() {
        return this.pageTitleLD;
    }

    public final MutableLiveData<Integer> getPageClearIconShowLD() {
        return this.pageClearIconShowLD;
    }

    public final MutableLiveData<Boolean> getPageClearIconChangeLD() {
        return this.pageClearIconChangeLD;
    }

    public final MutableLiveData<Integer> getPageContentType() {
        return this.pageContentType;
    }

    public final MutableLiveData<Integer> getPageContentMaxCharacterLD() {
        return this.pageContentMaxCharacterLD;
    }

    public final MutableLiveData<Integer> getPageContentMaxLineLD() {
        return this.pageContentMaxLineLD;
    }

    public final MutableLiveData<Boolean> getPageContentLongClickLD() {
        return this.pageContentLongClickLD;
    }

    public final MutableLiveData<Integer> getPageClearIconIDLD() {
        return this.pageClearIconIDLD;
    }

    public final MutableLiveData<Boolean> getPageContentEllipsisEndLD() {
        return this.pageContentEllipsisEndLD;
    }

    public final MutableLiveData<String> getPageContentFilterLD() {
        return this.pageContentFilterLD;
    }

    public final MutableLiveData<Boolean> getPageContentFilterEmojiLD() {
        return this.pageContentFilterEmojiLD;
    }


    public final MutableLiveData<Integer> getPageContentHintLD() {
        return this.pageContentHintLD;
    }

    public final MutableLiveData<Boolean> getPageBtnUsableLD() {
        return this.pageBtnUsableLD;
    }

    public final MutableLiveData<Boolean> getNetDialogShowLD() {
        return this.netDialogShowLD;
    }

    public final MutableLiveData<Boolean> getFinishPageLD() {
        return this.finishPageLD;
    }

    public final MutableLiveData<Pair<Integer, String>> getJumpCodeVerificationLD() {
        return this.jumpCodeVerificationLD;
    }

    public final MutableLiveData<Boolean> getSureDialogLD() {
        return this.sureDialogLD;
    }

    public final MutableLiveData<Boolean> getShowSoftKeyLD() {
        return this.showSoftKeyLD;
    }

    public final MutableLiveData<Boolean> getBackupLD() {
        return this.backupLD;
    }

    private final void verificationCodeResultOpt(ContentReturnData data) {
        this.netDialogDismissLD.postValue(Boolean.valueOf(true));
        Object contentJsob = data.getContentJsob();
        MutableLiveData<Object> mutableLiveData;
        int messageId;
        if (data.getCode() == 200 && contentJsob instanceof JSONObject) {
            if (((JSONObject) contentJsob).optBoolean("ok")) {
                this.jumpLoginCodeLD.postValue(Boolean.valueOf(true));
                return;
            }
            mutableLiveData = this.showToastLD;
            messageId = R.string.pw_verify_send_fail;
        } else if (Intrinsics.areEqual("home.auth.noSuchAccount", data.getErrorCode())) {
            mutableLiveData = this.showToastLD;
            messageId = R.string.pw_forget_password_account_err;
        } else {
            this.showToastLD.postValue(data.getErrorMsg());
            return;
        }
        mutableLiveData.postValue(Integer.valueOf(messageId));
    }

    private final void setPassword(String password) {
        PWAccountManager pwAccountManager = PWAccountManager.INSTANCE;
        String mobile = this.mobileLD.getValue();
        if (mobile == null) {
            throw new NullPointerException();
        }
        String passwordToken = this.changePasswordTokenLD.getValue();
        if (passwordToken == null) {
            throw new NullPointerException();
        }
        pwAccountManager.changePasswordToken(mobile, password, passwordToken, new PWAccountManager.AccountCallback() {
            @Override
            public void onSuccess(String account) {
                Integer messageId = R.string.pw_change_personal_info_set_new_pwd_s;
                Integer pageType = getPageTypeLD().getValue();
                if (pageType != null && pageType.intValue() == 10) {
                    getNetDialogDefaultLD().postValue(new Pair<>(messageId, "goto_main_activity"));
                    return;
                }
                if (pageType != null && pageType.intValue() == 4) {
                    getNetDialogDefaultLD().postValue(new Pair<>(Integer.valueOf(R.string.pw_change_pwd_success),
                            "goto_setting_security_activity"));
                    return;
                }
                if (pageType != null && pageType.intValue() == 8) {
                    getNetDialogDefaultLD().postValue(new Pair<>(messageId, "goto_main_activity"));
                }
            }

            @Override
            public void onFailure(String ttl, int code, String errCode, String errMsg) {
                if (Intrinsics.areEqual(errCode, "home.auth.invalidIdentityToken")) {
                    Integer pageType = getPageTypeLD().getValue();
                    if (pageType != null && pageType.intValue() == 4) {
                        getNetDialogFailLD().postValue(new Pair<>(Integer.valueOf(R.string.pw_verify_restart), Integer.valueOf(4)));
                    } else if (pageType != null && pageType.intValue() == 10) {
                        getNetDialogFailLD().postValue(new Pair<>(Integer.valueOf(R.string.pw_verify_end), Integer.valueOf(10)));
                    } else if (pageType != null && pageType.intValue() == 8) {
                        getNetDialogFailLD().postValue(new Pair<>(Integer.valueOf(R.string.pw_verify_end), Integer.valueOf(8)));
                    }
                } else {
                    getNetDialogDefaultLD().postValue(new Pair<>(errMsg, ""));
                }
            }

            @Override
            public void onStart() {
                getNetDialogShowLD().postValue(Boolean.valueOf(true));
            }
        });
    }

    private final void sendVerifyCodeNewMobileEmail(final String username, final String uType) {
        this.netDialogShowLD.postValue(Boolean.valueOf(true));
        PWHttpEngine cloudCareApiClient = PWHttpEngine.INSTANCE;
        String uuid = this.uuidLD.getValue();
        if (uuid == null) {
            throw new NullPointerException();
        }
        RequestExecutor sendVerifyCode = cloudCareApiClient.sendVerifyCode(username, uType, uuid);
        addEntry(sendVerifyCode.executeAsync(new HttpEngine.DataListener() {
            @Override
            public void onData(int code, Object data) {
                onResponse(code, (BaseData) data);
            }

            public void onResponse(int code, BaseData data) {
                ContentReturnData result = (ContentReturnData) data;
                Object contentJsob = result.getContentJsob();
                if (result.getCode() == 200 && contentJsob instanceof JSONObject) {
                    if (Intrinsics.areEqual(uType, "email")) {
                        Integer pageType = getPageTypeLD().getValue();
                        if (((JSONObject) contentJsob).has("id")) {
                            UserData user = PWAccountManager.INSTANCE.getAccountInfoFromCache();
                            if (user != null) {
                                user.setEmail(username);
                            }
                            int messageId = pageType == null || pageType.intValue() == 2
                                    ? R.string.pw_change_email_success
                                    : R.string.pw_bind_email_success;
                            Integer currentPageType = getPageTypeLD().getValue();
                            if (currentPageType == null) {
                                throw new NullPointerException();
                            }
                            getNetDialogSuccessLD().postValue(new Pair<>(Integer.valueOf(messageId), currentPageType));
                        } else {
                            int messageId = pageType == null || pageType.intValue() == 2
                                    ? R.string.pw_change_email_fail
                                    : R.string.pw_bind_email_fail;
                            Integer currentPageType = getPageTypeLD().getValue();
                            if (currentPageType == null) {
                                throw new NullPointerException();
                            }
                            getNetDialogFailLD().postValue(new Pair<>(Integer.valueOf(messageId), currentPageType));
                        }
                        return;
                    }
                    if (!Intrinsics.areEqual(uType, "mobile")) {
                        return;
                    }
                    JSONObject object = (JSONObject) contentJsob;
                    if (object.has("ok") && object.optBoolean("ok")) {
                        getNetDialogDismissLD().postValue(Boolean.valueOf(true));
                        Integer currentPageType = getPageTypeLD().getValue();
                        if (currentPageType == null) {
                            throw new NullPointerException();
                        }
                        String currentUuid = getUuidLD().getValue();
                        if (currentUuid == null) {
                            throw new NullPointerException();
                        }
                        getJumpCodeVerificationLD().postValue(new Pair<>(currentPageType, currentUuid));
                    } else {
                        getNetDialogDefaultLD().postValue(new Pair<>(Integer.valueOf(R.string.pw_verify_send_fail), ""));
                    }
                } else if (Intrinsics.areEqual(result.getErrorCode(), "home.auth.invalidIdentityToken")) {
                    getNetDialogDefaultLD().postValue(new Pair<>(Integer.valueOf(R.string.pw_verify_restart),
                            "home.auth.invalidIdentityToken"));
                } else if (Intrinsics.areEqual(result.getErrorCode(), "home.account.emailExists")) {
                    getNetDialogDefaultLD().postValue(new Pair<>(Integer.valueOf(R.string.pw_email_exists), ""));
                } else if (Intrinsics.areEqual(result.getErrorCode(), "home.account.mobileExists")) {
                    getNetDialogDefaultLD().postValue(new Pair<>(Integer.valueOf(R.string.pw_mobile_exists), ""));
                } else if (Intrinsics.areEqual(result.getErrorCode(), "home.auth.unsupportedEmailType")) {
                    getNetDialogDefaultLD().postValue(new Pair<>(Integer.valueOf(R.string.pw_err_email_type), ""));
                } else {
                    getNetDialogDefaultLD().postValue(new Pair<>(result.getErrorMsg(), ""));
                }
            }
        }, Reflection.getOrCreateKotlinClass(ContentReturnData.class), -1));
    }

    private final void changeName(final String name) {
        this.netDialogShowLD.postValue(Boolean.valueOf(true));
        addEntry(PWHttpEngine.INSTANCE.modifyAccount(name).executeAsync(new HttpEngine.DataListener() {
            @Override
            public void onData(int code, Object data) {
                onResponse(code, (BaseData) data);
            }

            public void onResponse(int code, BaseData data) {
                ContentReturnData result = (ContentReturnData) data;
                if (result.getCode() == 200) {
                    MineEvent mineEvent = new MineEvent();
                    mineEvent.changeName();
                    mineEvent.trackEvent();
                    Object contentJsob = result.getContentJsob();
                    if (contentJsob instanceof JSONObject && ((JSONObject) contentJsob).has("id")) {
                        UserData user = PWAccountManager.INSTANCE.getAccountInfoFromCache();
                        if (user != null) {
                            user.setName(name);
                        }
                        getNetDialogSuccessLD().postValue(new Pair<>(
                                Integer.valueOf(R.string.pw_personal_change_name_success), Integer.valueOf(7)));
                    } else {
                        getNetDialogFailLD().postValue(new Pair<>(
                                Integer.valueOf(R.string.pw_personal_change_name_fail), Integer.valueOf(7)));
                    }
                } else {
                    getNetDialogDefaultLD().postValue(new Pair<>(result.getErrorMsg(), ""));
                }
            }
        }, Reflection.getOrCreateKotlinClass(ContentReturnData.class), -1));
    }

    public final void setContentFocus(boolean focus) {
        this.pageContentFocusLD.setValue(Boolean.valueOf(focus));
    }

    public final MutableLiveData<Boolean> getJumpPersonalInfoLD() {
        return this.jumpPersonalInfoLD;
    }

    public final MutableLiveData<Boolean> getJumpSettingSecurityLD() {
        return this.jumpSettingSecurityLD;
    }

    public final MutableLiveData<Boolean> getJumpMainLD() {
        return this.jumpMainLD;
    }

    public final MutableLiveData<Boolean> getJumpLoginLD() {
        return this.jumpLoginLD;
    }

    public final MutableLiveData<Boolean> getJumpLoginCodeLD() {
        return this.jumpLoginCodeLD;
    }

    public final MutableLiveData<Integer> getPageBtnTextLD() {
        return this.pageBtnTextLD;
    }

    public final MutableLiveData<Integer> getColumnTitleLD() {
        return this.columnTitleLD;
    }

    public final MutableLiveData<String> getPageContentTextLD() {
        return this.pageContentTextLD;
    }

    public final MutableLiveData<Integer> getColumnTitleVisibleLD() {
        return this.columnTitleVisibleLD;
    }

    public final MutableLiveData<Pair<Integer, Integer>> getNetDialogFailLD() {
        return this.netDialogFailLD;
    }

    public final MutableLiveData<Boolean> getNetDialogDismissLD() {
        return this.netDialogDismissLD;
    }

    public final MutableLiveData<Pair<Object, String>> getNetDialogDefaultLD() {
        return this.netDialogDefaultLD;
    }

    public final MutableLiveData<Boolean> getPageActionBarShowLD() {
        return this.pageActionBarShowLD;
    }


    public final void failOpt(int pageType) {
        switch (pageType) {
            case 4:
                this.finishPageLD.postValue(Boolean.valueOf(true));
                return;
            case 8:
                this.jumpMainLD.postValue(Boolean.valueOf(true));
                return;
            case 10:
                this.jumpLoginLD.postValue(Boolean.valueOf(true));
                return;
            default:
                return;
        }
    }

    public final void successOpt(int pageType) {
        MutableLiveData<Boolean> mutableLiveData;
        if (pageType == 2 || pageType == 3) {
            mutableLiveData = this.jumpPersonalInfoLD;
        } else if (pageType == 7) {
            mutableLiveData = this.finishPageLD;
        } else {
            return;
        }
        mutableLiveData.postValue(Boolean.valueOf(true));
    }

    public final void defaultOpt(String code) {
        switch (code.hashCode()) {
            case -1845109925:
                if (code.equals("home.auth.invalidIdentityToken")) {
                    this.finishPageLD.postValue(Boolean.valueOf(true));
                    return;
                }
                return;
            case -1052087005:
                if (code.equals("goto_setting_security_activity")) {
                    this.jumpSettingSecurityLD.postValue(Boolean.valueOf(true));
                    return;
                }
                return;
            case 839461113:
                if (code.equals("goto_main_activity")) {
                    this.jumpMainLD.postValue(Boolean.valueOf(true));
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void sureDialogConfirm() {
        MutableLiveData<Boolean> mutableLiveData;
        Integer pageType = this.pageTypeLD.getValue();
        if (pageType != null && pageType.intValue() == 4) {
            mutableLiveData = this.jumpSettingSecurityLD;
        } else if (pageType == null || pageType.intValue() != 10) {
            return;
        } else {
            mutableLiveData = this.jumpLoginLD;
        }
        mutableLiveData.postValue(Boolean.valueOf(true));
    }

    public final void keyBoardHide(String text) {
        Integer pageType = this.pageTypeLD.getValue();
        if (text.length() == 0) {
            if ((pageType == null || pageType.intValue() != 1) && ((pageType == null || pageType.intValue() != 2) && ((pageType == null || pageType.intValue() != 3) && ((pageType == null || pageType.intValue() != 9) && (pageType == null || pageType.intValue() != 7))))) {
                return;
            }
            this.columnTitleVisibleLD.postValue(Integer.valueOf(4));
        }
    }

    public final MutableLiveData<Pair<Integer, Integer>> getNetDialogSuccessLD() {
        return this.netDialogSuccessLD;
    }

    public final MutableLiveData<Object> getShowToastLD() {
        return this.showToastLD;
    }

    public final MutableLiveData<Integer> getPageJumpLD() {
        return this.pageJumpLD;
    }

    public final void onBackPressed() {
        Integer pageType = this.pageTypeLD.getValue();
        if (pageType != null && 4 == pageType.intValue()) {
            this.sureDialogLD.postValue(Boolean.valueOf(true));
        } else if (pageType != null && 10 == pageType.intValue()) {
            this.sureDialogLD.postValue(Boolean.valueOf(true));
        } else {
            if (pageType != null && 8 == pageType.intValue()) {
                this.jumpMainLD.postValue(Boolean.valueOf(true));
            }
            this.backupLD.postValue(Boolean.valueOf(true));
        }
    }

    public final void onOptionsItemSelected(Integer id) {
        if (id != null && id.intValue() == android.R.id.home) {
            if (Utils.Companion.keyboardDisplay()) {
                Utils.Companion.displayOrHiddenKeyboard();
            }
            Integer pageType = this.pageTypeLD.getValue();
            if (pageType != null && 4 == pageType.intValue()) {
                this.sureDialogLD.postValue(Boolean.valueOf(true));
            } else if (pageType != null && 10 == pageType.intValue()) {
                this.sureDialogLD.postValue(Boolean.valueOf(true));
            } else {
                if (pageType != null && 8 == pageType.intValue()) {
                    this.jumpMainLD.postValue(Boolean.valueOf(true));
                }
                this.finishPageLD.postValue(Boolean.valueOf(true));
            }
        }
    }

    public final void initData(Intent intent) {
        this.pageTypeLD.setValue(Integer.valueOf(intent.getIntExtra("pageType", 1)));
        this.mobileLD.setValue(intent.getStringExtra("mobile"));
        this.changePasswordTokenLD.setValue(intent.getStringExtra("passwordToken"));
        this.uuidLD.setValue(intent.getStringExtra("uuid"));
        Integer pageType = this.pageTypeLD.getValue();
        if (pageType == null) {
            return;
        }
        Handler handler;
        Runnable runnable;
        switch (pageType.intValue()) {
            case 1:
                this.pageTitleLD.postValue(Integer.valueOf(R.string.pw_personal_change_mobile_tip));
                this.pageContentHintLD.postValue(Integer.valueOf(R.string.pw_personal_change_mobile_et_tip));
                this.pageBtnTextLD.postValue(Integer.valueOf(R.string.pw_personal_change_mobile_btn_content));
                this.columnTitleLD.postValue(Integer.valueOf(R.string.pw_mobile));
                this.columnTitleVisibleLD.postValue(Integer.valueOf(4));
                this.pageContentType.postValue(Integer.valueOf(1));
                this.pageClearIconShowLD.postValue(Integer.valueOf(8));
                this.pageJumpLD.postValue(Integer.valueOf(8));
                break;
            case 2:
                this.pageTitleLD.postValue(Integer.valueOf(R.string.pw_personal_change_email_tip));
                this.pageContentHintLD.postValue(Integer.valueOf(R.string.pw_personal_change_email_et_tip));
                this.pageBtnTextLD.postValue(Integer.valueOf(R.string.pw_personal_info_verification));
                this.columnTitleLD.postValue(Integer.valueOf(R.string.pw_email));
                this.columnTitleVisibleLD.postValue(Integer.valueOf(4));
                this.pageContentType.postValue(Integer.valueOf(2));
                this.pageContentFilterEmojiLD.postValue(Boolean.valueOf(true));
                this.pageContentEllipsisEndLD.postValue(Boolean.valueOf(true));
                this.pageContentMaxLineLD.postValue(Integer.valueOf(1));
                this.pageClearIconShowLD.postValue(Integer.valueOf(8));
                this.pageJumpLD.postValue(Integer.valueOf(8));
                break;
            case 3:
                this.pageTitleLD.postValue(Integer.valueOf(R.string.pw_personal_bind_email_tip));
                this.pageContentHintLD.postValue(Integer.valueOf(R.string.pw_personal_change_email_new_et_tip));
                this.pageBtnTextLD.postValue(Integer.valueOf(R.string.pw_personal_info_verification));
                this.columnTitleLD.postValue(Integer.valueOf(R.string.pw_email));
                this.columnTitleVisibleLD.postValue(Integer.valueOf(4));
                this.pageContentType.postValue(Integer.valueOf(2));
                this.pageContentFilterEmojiLD.postValue(Boolean.valueOf(true));
                this.pageContentEllipsisEndLD.postValue(Boolean.valueOf(true));
                this.pageContentMaxLineLD.postValue(Integer.valueOf(1));
                this.pageClearIconShowLD.postValue(Integer.valueOf(8));
                this.pageJumpLD.postValue(Integer.valueOf(8));
                break;
            case 4:
                this.pageTitleLD.postValue(Integer.valueOf(R.string.pw_setting_sec_change_pwd));
                this.pageContentHintLD.postValue(Integer.valueOf(R.string.pw_input_new_pwd));
                this.pageBtnTextLD.postValue(Integer.valueOf(R.string.pw_personal_info_verification));
                this.columnTitleLD.postValue(Integer.valueOf(R.string.pw_password_tip));
                this.columnTitleVisibleLD.postValue(Integer.valueOf(0));
                this.pageContentType.postValue(Integer.valueOf(4));
                this.pageContentMaxLineLD.postValue(Integer.valueOf(1));
                this.pageContentMaxCharacterLD.postValue(Integer.valueOf(25));
                this.pageClearIconShowLD.postValue(Integer.valueOf(0));
                this.pageJumpLD.postValue(Integer.valueOf(8));
                this.pageContentLongClickLD.postValue(Boolean.valueOf(false));
                break;
            case 7:
                this.pageTitleLD.postValue(Integer.valueOf(R.string.pw_personal_change_name));
                this.pageContentHintLD.postValue(Integer.valueOf(R.string.pw_personal_change_name_hint));
                this.pageBtnTextLD.postValue(Integer.valueOf(R.string.pw_personal_change_name_save));
                this.columnTitleLD.postValue(Integer.valueOf(R.string.pw_personal_change_save));
                this.columnTitleVisibleLD.postValue(Integer.valueOf(4));
                this.pageContentType.postValue(Integer.valueOf(3));
                this.pageContentFilterEmojiLD.postValue(Boolean.valueOf(true));
                this.pageContentMaxLineLD.postValue(Integer.valueOf(1));
                this.pageContentMaxCharacterLD.postValue(Integer.valueOf(30));
                this.pageClearIconShowLD.postValue(Integer.valueOf(0));
                this.pageJumpLD.postValue(Integer.valueOf(8));
                UserData accountInfoFromCache = PWAccountManager.INSTANCE.getAccountInfoFromCache();
                this.pageContentTextLD.postValue(accountInfoFromCache != null ? accountInfoFromCache.getName() : null);
                this.pageClearIconIDLD.postValue(Integer.valueOf(R.drawable.pw_ic_clear_name));
                this.pageContentFilterLD.postValue(StringRulesKt.getTeamNameRule(StringCompanionObject.INSTANCE));
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public final void run() {
                        getShowSoftKeyLD().postValue(Boolean.valueOf(true));
                    }
                };
                handler.postDelayed(runnable, 500L);
                break;
            case 8:
                this.pageTitleLD.postValue(Integer.valueOf(R.string.pw_change_info_set_password));
                this.pageBtnTextLD.postValue(Integer.valueOf(R.string.pw_personal_info_verification));
                this.columnTitleLD.postValue(Integer.valueOf(R.string.pw_password_tip));
                this.columnTitleVisibleLD.postValue(Integer.valueOf(0));
                this.pageContentType.postValue(Integer.valueOf(4));
                this.pageContentMaxLineLD.postValue(Integer.valueOf(1));
                this.pageContentMaxCharacterLD.postValue(Integer.valueOf(25));
                this.pageClearIconShowLD.postValue(Integer.valueOf(0));
                this.pageContentLongClickLD.postValue(Boolean.valueOf(false));
                this.pageActionBarShowLD.postValue(Boolean.valueOf(false));
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public final void run() {
                        getShowSoftKeyLD().postValue(Boolean.valueOf(true));
                    }
                };
                handler.postDelayed(runnable, 500L);
                break;
            case 9:
                this.pageTitleLD.postValue(Integer.valueOf(R.string.pw_personal_forget_password));
                this.pageContentHintLD.postValue(Integer.valueOf(R.string.pw_login_pwd_mobile_hint));
                this.pageBtnTextLD.postValue(Integer.valueOf(R.string.pw_personal_change_mobile_btn_content));
                this.columnTitleLD.postValue(Integer.valueOf(R.string.pw_mobile_email));
                this.columnTitleVisibleLD.postValue(Integer.valueOf(4));
                this.pageContentType.postValue(Integer.valueOf(2));
                this.pageClearIconShowLD.postValue(Integer.valueOf(8));
                this.pageJumpLD.postValue(Integer.valueOf(8));
                String account = intent.getStringExtra("key_account");
                if (account.length() > 0) {
                    this.pageContentTextLD.postValue(account);
                }
                break;
            case 10:
                this.pageTitleLD.postValue(Integer.valueOf(R.string.pw_change_personal_info_new_pwd));
                this.pageBtnTextLD.postValue(Integer.valueOf(R.string.pw_personal_info_verification));
                this.columnTitleLD.postValue(Integer.valueOf(R.string.pw_password_tip));
                this.columnTitleVisibleLD.postValue(Integer.valueOf(0));
                this.pageContentType.postValue(Integer.valueOf(4));
                this.pageContentMaxLineLD.postValue(Integer.valueOf(1));
                this.pageContentMaxCharacterLD.postValue(Integer.valueOf(25));
                this.pageClearIconShowLD.postValue(Integer.valueOf(0));
                this.pageJumpLD.postValue(Integer.valueOf(8));
                this.pageContentLongClickLD.postValue(Boolean.valueOf(false));
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public final void run() {
                        getShowSoftKeyLD().postValue(Boolean.valueOf(true));
                    }
                };
                handler.postDelayed(runnable, 500L);
                break;
            default:
                return;
        }
    }

    public final void confirmClick(String mobile, String email, String text) {
        MutableLiveData<Object> mutableLiveData;
        Object valueOf;
        Integer pageType = this.pageTypeLD.getValue();
        if (pageType != null && pageType.intValue() == 1) {
            if (Utils.Companion.isValidPhoneNumber(mobile)) {
                sendVerifyCodeNewMobileEmail(mobile, "mobile");
                return;
            }
            mutableLiveData = this.showToastLD;
            valueOf = Integer.valueOf(R.string.pw_input_correct_mobile);
        } else if (pageType != null && pageType.intValue() == 2) {
            if (StringRulesKt.isEmail(email)) {
                sendVerifyCodeNewMobileEmail(email, "email");
                return;
            }
            mutableLiveData = this.showToastLD;
            valueOf = Integer.valueOf(R.string.pw_input_current_email);
        } else if (pageType != null && pageType.intValue() == 3) {
            if (StringRulesKt.isEmail(email)) {
                sendVerifyCodeNewMobileEmail(email, "email");
                return;
            }
            mutableLiveData = this.showToastLD;
            valueOf = Integer.valueOf(R.string.pw_input_current_email);
        } else if (pageType != null && pageType.intValue() == 4) {
            if (StringRulesKt.isValidPassword(text)) {
                MineEvent mineEvent = new MineEvent();
                mineEvent.changePassword();
                mineEvent.submit();
                mineEvent.trackEvent();
                setPassword(text);
                return;
            }
            mutableLiveData = this.showToastLD;
            valueOf = Integer.valueOf(R.string.pw_password_incorrect);
        } else if (pageType != null && pageType.intValue() == 8) {
            if (StringRulesKt.isValidPassword(text)) {
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.submitPassword();
                loginEvent.register();
                loginEvent.trackEvent();
                setPassword(text);
                return;
            }
            mutableLiveData = this.showToastLD;
            valueOf = Integer.valueOf(R.string.pw_password_incorrect);
        } else if (pageType != null && pageType.intValue() == 10) {
            if (StringRulesKt.isValidPassword(text)) {
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.submitPassword();
                loginEvent.forgotPassword();
                loginEvent.trackEvent();
                setPassword(text);
                return;
            }
            mutableLiveData = this.showToastLD;
            valueOf = Integer.valueOf(R.string.pw_password_incorrect);
        } else if (pageType != null && pageType.intValue() == 9) {
            sendVerificationCode(mobile, "forgotten_password");
            return;
        } else if (pageType != null && pageType.intValue() == 7) {
            if (!(text.length() == 0)) {
                changeName(StringsKt.trim(text).toString());
                return;
            }
            mutableLiveData = this.showToastLD;
            valueOf = Integer.valueOf(R.string.pw_personal_change_name_null);
        } else {
            return;
        }
        mutableLiveData.postValue(valueOf);
    }

    public final void clearIconClick() {
        MutableLiveData mutableLiveData;
        Object valueOf;
        Integer pageType = this.pageTypeLD.getValue();
        if (pageType != null && pageType.intValue() == 7) {
            mutableLiveData = this.pageContentTextLD;
            valueOf = "";
        } else {
            mutableLiveData = this.pageClearIconChangeLD;
            valueOf = Boolean.valueOf(true);
        }
        mutableLiveData.postValue(valueOf);
    }

    public final void editTextValueChange(Editable editable) {
        MutableLiveData<Boolean> mutableLiveData;
        boolean usable = true;
        Integer pageType = this.pageTypeLD.getValue();
        if (pageType != null && pageType.intValue() == 1) {
            if ((editable == null || editable.length() == 0) && Intrinsics.areEqual(this.pageContentFocusLD.getValue(), Boolean.valueOf(false))) {
                this.columnTitleVisibleLD.postValue(Integer.valueOf(4));
            } else {
                this.columnTitleVisibleLD.postValue(Integer.valueOf(0));
            }
            mutableLiveData = this.pageBtnUsableLD;
            if (editable == null || editable.toString().length() != 13) {
                usable = false;
            }
        } else if (pageType != null && pageType.intValue() == 2) {
            if ((editable == null || editable.length() == 0) && Intrinsics.areEqual(this.pageContentFocusLD.getValue(), Boolean.valueOf(false))) {
                this.columnTitleVisibleLD.postValue(Integer.valueOf(4));
            } else {
                this.columnTitleVisibleLD.postValue(Integer.valueOf(0));
            }
            mutableLiveData = this.pageBtnUsableLD;
            if (editable == null || editable.toString().length() < 5) {
                usable = false;
            }
        } else if (pageType != null && pageType.intValue() == 3) {
            if ((editable == null || editable.length() == 0) && Intrinsics.areEqual(this.pageContentFocusLD.getValue(), Boolean.valueOf(false))) {
                this.columnTitleVisibleLD.postValue(Integer.valueOf(4));
            } else {
                this.columnTitleVisibleLD.postValue(Integer.valueOf(0));
            }
            mutableLiveData = this.pageBtnUsableLD;
            if (editable == null || editable.toString().length() < 5) {
                usable = false;
            }
        } else if (pageType != null && pageType.intValue() == 4) {
            this.columnTitleVisibleLD.postValue(Integer.valueOf(0));
            mutableLiveData = this.pageBtnUsableLD;
            if (editable == null || editable.toString().length() < 8) {
                usable = false;
            }
        } else if (pageType != null && pageType.intValue() == 8) {
            this.columnTitleVisibleLD.postValue(Integer.valueOf(0));
            mutableLiveData = this.pageBtnUsableLD;
            if (editable == null || editable.toString().length() < 8) {
                usable = false;
            }
        } else if (pageType != null && pageType.intValue() == 10) {
            this.columnTitleVisibleLD.postValue(Integer.valueOf(0));
            mutableLiveData = this.pageBtnUsableLD;
            if (editable == null || editable.toString().length() < 8) {
                usable = false;
            }
        } else if (pageType != null && pageType.intValue() == 9) {
            if ((editable == null || editable.length() == 0) && Intrinsics.areEqual(this.pageContentFocusLD.getValue(), Boolean.valueOf(false))) {
                this.columnTitleVisibleLD.postValue(Integer.valueOf(4));
            } else {
                this.columnTitleVisibleLD.postValue(Integer.valueOf(0));
            }
            mutableLiveData = this.pageBtnUsableLD;
            if (editable == null || editable.toString().length() <= 0) {
                usable = false;
            }
        } else if (pageType != null && pageType.intValue() == 7) {
            if ((editable == null || editable.length() == 0) && Intrinsics.areEqual(this.pageContentFocusLD.getValue(), Boolean.valueOf(false))) {
                this.columnTitleVisibleLD.postValue(Integer.valueOf(4));
            } else {
                this.columnTitleVisibleLD.postValue(Integer.valueOf(0));
            }
            if (editable != null && editable.toString().length() > 0) {
                this.pageClearIconShowLD.postValue(Integer.valueOf(0));
                String content = editable.toString();
                UserData accountInfoFromCache = PWAccountManager.INSTANCE.getAccountInfoFromCache();
                // The save button is only enabled when the name differs from the cached one
                if (!Intrinsics.areEqual(content, accountInfoFromCache != null ? accountInfoFromCache.getName() : null)) {
                    this.pageBtnUsableLD.postValue(Boolean.valueOf(true));
                    return;
                }
            } else {
                this.pageClearIconShowLD.postValue(Integer.valueOf(8));
            }
            this.pageBtnUsableLD.postValue(Boolean.valueOf(false));
            return;
        } else {
            return;
        }
        mutableLiveData.postValue(Boolean.valueOf(usable));
    }

    public final void sendVerificationCode(String mobile, String type) {
        if (mobile != null && (StringRulesKt.isValidPhoneNumber(mobile) || StringRulesKt.isEmail(mobile))) {
            this.netDialogShowLD.postValue(Boolean.valueOf(true));
            RequestExecutor requestExecutor;
            HttpEngine.DataListener dataListener;
            if (StringRulesKt.isValidPhoneNumber(mobile)) {
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.sendCode();
                loginEvent.forgotPassword();
                loginEvent.setMobile(mobile);
                loginEvent.trackEvent();
                requestExecutor = PWHttpEngine.INSTANCE.sendSmsVerifyCode(mobile, type);
                dataListener = new HttpEngine.DataListener() {
                    @Override
                    public void onData(int code, Object data) {
                        onResponse(code, (BaseData) data);
                    }

                    public void onResponse(int code, BaseData data) {
                        verificationCodeResultOpt((ContentReturnData) data);
                    }
                };
            } else {
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.sendCode();
                loginEvent.forgotPassword();
                loginEvent.setEmail(mobile);
                loginEvent.trackEvent();
                requestExecutor = PWHttpEngine.INSTANCE.sendEmailVerifyCode(mobile, type);
                dataListener = new HttpEngine.DataListener() {
                    @Override
                    public void onData(int code, Object data) {
                        onResponse(code, (BaseData) data);
                    }

                    public void onResponse(int code, BaseData data) {
                        verificationCodeResultOpt((ContentReturnData) data);
                    }
                };
            }
            addEntry(requestExecutor.executeAsync(dataListener, Reflection.getOrCreateKotlinClass(ContentReturnData.class), -1));
            return;
        }
        this.showToastLD.postValue(Integer.valueOf(R.string.pw_forget_password_account_err));
    }
}
