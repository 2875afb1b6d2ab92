/*
 * Shows the account-verification choice screen, where the user verifies by an SMS code sent to the
 * cached account mobile or through the password row, then hands off to
 * PersonalInfoCodeVerificationActivity. onCreate reads the page type from "fromType" (default 1)
 * and "team_member_id" from the launching intent, fills in the masked mobile through initView, and
 * makes this activity the click listener for both rows. onClick logs an analytics event chosen by
 * page type. The mobile row then goes through sendVerificationCode, whose network callback opens
 * the code screen with validateType 1. The password row opens it at once with validateType 2. Both
 * paths forward teamMemberId and pageType.
 */
package prof.wang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wangjiao.prof.wang.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

import org.json.JSONObject;

import prof.wang.ResourceIds;
import prof.wang.account.PWAccountManager;
import prof.wang.analytics.MineEvent;
import prof.wang.api.PWHttpEngine;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.dialog.LoadDialog;
import prof.wang.core.extra.StringRulesKt;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.utils.DialogUtil;
import prof.wang.data.ContentReturnData;
import prof.wang.data.UserData;

public final class PersonalInfoVerificationActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * Lazily created map from view id to looked-up view, used only by findCachedView.
     */
    private HashMap findViewCache;
    /**
     * Chooses the analytics variant in onClick and the SMS purpose in sendVerificationCode, and is
     * forwarded as "fromType"; onCreate sets it from the intent.
     */
    private int pageType = 1;
    /**
     * onCreate overwrites this with getStringExtra, which yields null when the extra is absent, so
     * the empty default holds only until onCreate runs.
     */
    private String teamMemberId = "";
    /**
     * Account snapshot read from the cache in initView; it stays null when nothing is cached.
     */
    private UserData userData;

    /**
     * Has no members; the static initializer below creates one instance and keeps no reference to
     * it.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }

    /**
     * A null mobile only shows a toast, with no analytics and no request. Otherwise the type picks
     * the purpose string: 1 or 5 gives "update_mobile", 2 or 3 gives "update_email", 4 gives
     * "change_password", 11 "team_cancel", 12 "owner_transfer", and any other value an empty
     * string. onClick passes the page type, so page type 3 sends "update_email" for this mobile
     * request.
     */
    public final void sendVerificationCode(String mobile, int type) {
        if (mobile == null) {
            DialogUtil.DialogHelper companion = DialogUtil.Companion;
            String string = getString(R.string.pw_send_verify_failed_un_mobile);
            companion.showToast(string);
            return;
        }
        MineEvent mineEvent = new MineEvent();
        mineEvent.setSendVerifyPage();
        mineEvent.setSendVerifyType();
        mineEvent.trackEvent();
        String str = type == 1 || type == 5 ? "update_mobile" : (type == 2 || type == 3) ? "update_email" : type == 4 ? "change_password" : type == 11 ? "team_cancel" : type == 12 ? "owner_transfer" : "";
        // The loading dialog is dismissed first in onData, before the result is checked, so it
        // closes on success and on failure alike.
        final LoadDialog createDialogCancelByBack = DialogUtil.Companion.createDialogCancelByBack$default(DialogUtil.Companion, this, NoOpAction.INSTANCE, null, 4, null);
        addRequest(PWHttpEngine.INSTANCE.sendSmsVerifyCode(mobile, str).executeAsync(new HttpEngine.DataListener<ContentReturnData>() {
            @Override
            public void onData(int id, ContentReturnData data) {
                LoadDialog.dismissDialog$default(createDialogCancelByBack, false, 1, null);
                Object contentJsob = data.getContentJsob();
                String message;
                // Success needs response code 200 plus a JSONObject body whose "ok" is true. Code
                // 200 with "ok" false or missing shows the generic send-failed text; any other
                // code shows the server's error message.
                if (data.getCode() == 200 && contentJsob != null && contentJsob instanceof JSONObject) {
                    if (((JSONObject) contentJsob).optBoolean("ok")) {
                        // The code was sent: continue with the code input screen
                        Intent intent = new Intent();
                        intent.setClass(PersonalInfoVerificationActivity.this, PersonalInfoCodeVerificationActivity.class);
                        // validateType 1 marks the SMS-code path; the password row sends 2.
                        intent.putExtra("validateType", 1);
                        intent.putExtra("team_member_id", teamMemberId);
                        intent.putExtra("fromType", pageType);
                        PersonalInfoVerificationActivity.this.startActivity(intent);
                        return;
                    }
                    message = PersonalInfoVerificationActivity.this.getString(R.string.pw_verify_send_fail);
                } else {
                    message = data.getErrorMsg();
                }
                DialogUtil.Companion.showToast(message);
            }
        }, Reflection.getOrCreateKotlinClass(ContentReturnData.class), -1));
    }

    @Override
    public View findCachedView(int i) {
        // A null lookup result is stored, but get then returns null, so a missing view is looked
        // up again on every call.
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.pw_personal_change_mobile_verification_cv:
                    // Page types 1, 3 and 4 each log their own mobile-target event; any other page
                    // type logs nothing but still requests the code.
                    int i = this.pageType;
                    if (i != 1) {
                        if (i != 3) {
                            if (i == 4) {
                                MineEvent mineEvent = new MineEvent();
                                mineEvent.setTypeFour();
                                mineEvent.setMobileTarget();
                                mineEvent.trackEvent();
                            }
                        } else {
                            MineEvent mineEvent2 = new MineEvent();
                            mineEvent2.setTypeThree();
                            mineEvent2.setMobileTarget();
                            mineEvent2.trackEvent();
                        }
                    } else {
                        MineEvent mineEvent3 = new MineEvent();
                        mineEvent3.setTypeOne();
                        mineEvent3.setMobileTarget();
                        mineEvent3.trackEvent();
                    }
                    // With no cached account the click ends after the analytics event, and no
                    // request is sent.
                    UserData accountInfoFromCache = PWAccountManager.INSTANCE.getAccountInfoFromCache();
                    if (accountInfoFromCache != null) {
                        sendVerificationCode(accountInfoFromCache.getMobile(), this.pageType);
                        return;
                    }
                    return;
                case R.id.pw_personal_change_pwd_verification_cv:
                    // Same page-type split as the mobile row, with the password target.
                    int i2 = this.pageType;
                    if (i2 != 1) {
                        if (i2 == 3) {
                            MineEvent mineEvent4 = new MineEvent();
                            mineEvent4.setTypeThree();
                            mineEvent4.setPasswordTarget();
                            mineEvent4.trackEvent();
                        } else if (i2 == 4) {
                            MineEvent mineEvent5 = new MineEvent();
                            mineEvent5.setTypeFour();
                            mineEvent5.setPasswordTarget();
                            mineEvent5.trackEvent();
                        }
                    } else {
                        MineEvent mineEvent6 = new MineEvent();
                        mineEvent6.setTypeOne();
                        mineEvent6.setPasswordTarget();
                        mineEvent6.trackEvent();
                    }
                    // No network call on this path: the code screen opens directly with
                    // validateType 2.
                    Intent intent = new Intent();
                    intent.setClass(this, PersonalInfoCodeVerificationActivity.class);
                    intent.putExtra("validateType", 2);
                    intent.putExtra("team_member_id", this.teamMemberId);
                    intent.putExtra("fromType", this.pageType);
                    startActivity(intent);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pw_activity_personal_info_verification);
        setDividersVisible(false);
        // A missing "fromType" extra falls back to page type 1.
        this.pageType = getIntent().getIntExtra("fromType", 1);
        this.teamMemberId = getIntent().getStringExtra("team_member_id");
        // Must run after setContentView, because initView looks up the mobile text view in the
        // inflated layout.
        initView();
        setTitle(getString(R.string.pw_verify_account));
        ((RelativeLayout) findCachedView(ResourceIds.pw_personal_change_mobile_verification_cv)).setOnClickListener(this);
        ((RelativeLayout) findCachedView(ResourceIds.pw_personal_change_pwd_verification_cv)).setOnClickListener(this);
    }

    public final void initView() {
        // When the cache is empty the mobile text keeps whatever the layout sets.
        this.userData = PWAccountManager.INSTANCE.getAccountInfoFromCache();
        UserData userData2 = this.userData;
        if (userData2 != null) {
            TextView textView = (TextView) findCachedView(ResourceIds.pw_personal_change_mobile_phone_tv);
            textView.setText(StringRulesKt.encryptMobileNumber(userData2.getMobile()));
        }
    }
}
