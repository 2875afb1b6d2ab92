/*
 * Drives the settings screen: it wires the push-notification switch, the security, issue and
 * clear-cache items and the logout button to one click handler, and shows the current cache size.
 * onCreate must set the layout before setupActionBar and getCacheSize, because both look views up
 * through findCachedView, which memoises findViewById results per id. Turning push off, clearing
 * the cache and logging out each open a PopMenuBottom confirmation whose listener does the work
 * and records a MineEvent. The storage permission flag is set at startup, refreshed by the
 * permission callback and checked before cache clearing.
 */
package prof.wang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.wangjiao.prof.wang.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import prof.wang.AppConfig;
import prof.wang.ResourceIds;
import prof.wang.account.PWAccountManager;
import prof.wang.analytics.MineEvent;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.dialog.LoadDialog;
import prof.wang.utils.DialogUtil;
import prof.wang.utils.Utils;
import prof.wang.core.components.MineItemView;
import prof.wang.core.extra.CoroutineExtKt;
import prof.wang.popup.PopMenuBottom;
import prof.wang.util.CacheManager;

public final class SettingActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * Maps view ids to the views found by findCachedView; it is created on the first lookup and
     * kept for the activity's life.
     */
    private HashMap viewCache;

    /**
     * Progress dialog for cache clearing, created in the preDo block and read later by the
     * completion callback, which shows a success message only when this is non-null.
     */
    private LoadDialog loadDialog;

    /**
     * True once READ_EXTERNAL_STORAGE is granted; set by checkPermissions and
     * onRequestPermissionsResult, and read in onClick only to warn the user, not to block
     * clearing.
     */
    private boolean hasStoragePermission;

    /**
     * Request code sent with the storage request; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static int storageRequestCode = 1220;

    static {
        new Companion();
    }

    /**
     * Asks for storage access through the Utils helper, then records whether it is already
     * granted; a grant given later in the system dialog arrives through onRequestPermissionsResult
     * instead.
     */
    private void checkPermissions() {
        Utils.Companion.checkPermission(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, storageRequestCode);
        // Comparing with 0 tests for PackageManager.PERMISSION_GRANTED.
        this.hasStoragePermission = ContextCompat.checkSelfPermission(this.getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == 0;
    }

    private void clearCache() {
        CacheManager.INSTANCE.clearCache();
    }

    /**
     * Asks the user to confirm switching push notifications off, anchored to the message item.
     * Cancel turns the switch back on and logs a switch-on event; confirm stores the disabled
     * flag, stops JPush and logs a switch-off event. The switch has already moved to off when this
     * runs, so cancel is the path that undoes it.
     */
    private void closeNotificationTip() {
        final MineItemView messageItem = (MineItemView) this.findCachedView(ResourceIds.pw_setting_message_miv);
        Intrinsics.checkExpressionValueIsNotNull(messageItem, "pw_setting_message_miv");
        PopMenuBottom popMenu = new PopMenuBottom(this, messageItem);
        String tipText = this.getString(R.string.pw_setting_notification_tip);
        Intrinsics.checkExpressionValueIsNotNull(tipText, "getString(R.string.pw_setting_notification_tip)");
        popMenu.setTipText(tipText);
        popMenu.setTipGravity(17);
        String buttonText = this.getString(R.string.pw_team_cancel);
        Intrinsics.checkExpressionValueIsNotNull(buttonText, "getString(R.string.pw_team_cancel)");
        popMenu.setCancelText(buttonText, new int[0]);
        buttonText = this.getString(R.string.pw_setting_notification_sure);
        Intrinsics.checkExpressionValueIsNotNull(buttonText, "getString(R.string.pw_setting_notification_sure)");
        popMenu.addSubButtonAtStart(buttonText, ContextCompat.getColor(this, R.color.pw_personal_verification_code_error));
        popMenu.show();
        popMenu.setOnClickItemListener(new PopMenuBottom.OnOnClickItemListener() {
            @Override
            public void onCancel() {
                //还原按钮
                ((MineItemView) SettingActivity.this.findCachedView(ResourceIds.pw_setting_message_miv)).setSwitchStatus(true);
                MineEvent event = new MineEvent();
                event.setMineCategory();
                event.messageSwitchOn();
                event.trackEvent();
            }

            @Override
            public void onConfirm() {
                // Storing the flag keeps AppConfig in step with JPush; setupActionBar reads this
                // flag the next time the screen opens.
                AppConfig.INSTANCE.setPushSwitchStatus(SettingActivity.this, false);
                JPushInterface.stopPush(SettingActivity.this);
                MineEvent event = new MineEvent();
                event.setMineCategory();
                event.messageSwitchOff();
                event.trackEvent();
            }
        });
    }

    /**
     * Shows CacheManager's current cache size as the badge text of the clear-cache item; it runs
     * at startup and again after a successful clear, so the shown value is refreshed.
     */
    private void getCacheSize() {
        ((MineItemView) this.findCachedView(ResourceIds.pw_setting_clear_cache_miv)).setUnreadText(CacheManager.INSTANCE.getCacheSize());
        ((MineItemView) this.findCachedView(ResourceIds.pw_setting_clear_cache_miv)).showUnReadView(0);
    }

    /**
     * Returns the view for an id, calling findViewById only on the first request; a lookup that
     * found nothing is stored as null and is therefore retried on the next call.
     */
    @Override
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Dispatches by view id: the security and issue items open another activity through the shared
     * startActivity at the end, while clear-cache and logout show a confirmation menu and return
     * early. A null view gives a null id, which fails every match and returns without doing
     * anything.
     */
    @Override
    public void onClick(View view) {
        Integer viewId = view != null ? view.getId() : null;
        Intent intent;
        if (viewId == null || viewId != R.id.pw_setting_security_miv) {
            if (viewId != null && viewId == R.id.pw_setting_issue_miv) {
                intent = new Intent(this, IssueIgnoreActivity.class);
            } else {
                PopMenuBottom popMenu;
                String text;
                if (viewId == null || viewId != R.id.pw_setting_clear_cache_miv) {
                    if (viewId == null || viewId != R.id.pw_setting_out_btn) {
                        return;
                    }

                    // Logout confirmation: only confirm calls PWAccountManager.logout, and both
                    // choices are tracked as logout events.
                    popMenu = new PopMenuBottom(this, view);
                    text = this.getString(R.string.pw_setting_logout_whether);
                    Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.pw_setting_logout_whether)");
                    popMenu.setTipText(text);
                    text = this.getString(R.string.pw_setting_logout_sure);
                    Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.pw_setting_logout_sure)");
                    popMenu.addSubButtonAtStart(text, ContextCompat.getColor(this, R.color.pw_personal_verification_code_error));
                    text = this.getString(R.string.pw_setting_logout_cancel);
                    Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.pw_setting_logout_cancel)");
                    popMenu.setCancelText(text, new int[0]);
                    popMenu.show();
                    PopMenuBottom.OnOnClickItemListener logoutListener = new PopMenuBottom.OnOnClickItemListener() {
                        @Override
                        public void onCancel() {
                            MineEvent event = new MineEvent();
                            event.logoutAction();
                            event.logoutCancel();
                            event.trackEvent();
                        }

                        @Override
                        public void onConfirm() {
                            PWAccountManager.INSTANCE.logout(SettingActivity.this);
                            MineEvent event = new MineEvent();
                            event.logoutAction();
                            event.logoutConfirm();
                            event.trackEvent();
                        }
                    };
                    popMenu.setOnClickItemListener(logoutListener);
                    return;
                } else {
                    // Without storage access the user gets a toast and the permission is requested
                    // again, but the confirmation menu below is still shown.
                    if (!this.hasStoragePermission) {
                        DialogUtil.DialogHelper toastHelper = DialogUtil.Companion;
                        String noPermissionText = this.getString(R.string.pw_setting_cache_no_permission);
                        Intrinsics.checkExpressionValueIsNotNull(noPermissionText, "getString(R.string.pw_setting_cache_no_permission)");
                        toastHelper.showToast(noPermissionText);
                        this.checkPermissions();
                    }

                    popMenu = new PopMenuBottom(this, view);
                    text = this.getString(R.string.pw_setting_clear_cache_whether);
                    Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.pw_setting_clear_cache_whether)");
                    popMenu.setTipText(text);
                    text = this.getString(R.string.pw_setting_clear_cache_sure);
                    Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.pw_setting_clear_cache_sure)");
                    popMenu.addSubButtonAtStart(text, ContextCompat.getColor(this, R.color.pw_personal_verification_code_error));
                    text = this.getString(R.string.pw_setting_clear_cache_cancel);
                    Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.pw_setting_clear_cache_cancel)");
                    popMenu.setCancelText(text, new int[0]);
                    popMenu.show();
                    PopMenuBottom.OnOnClickItemListener clearCacheListener = new PopMenuBottom.OnOnClickItemListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            // The preDo block creates the clearing LoadDialog, stores it in
                            // loadDialog and shows it, so the completion callback below can reuse
                            // the same dialog.
                            CoroutineExtKt.preDo(SettingActivity.this, new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    SettingActivity activity = SettingActivity.this;
                                    String clearingText = activity.getString(R.string.core_load_clearing);
                                    Intrinsics.checkExpressionValueIsNotNull(clearingText, "getString(R.string.core_load_clearing)");
                                    activity.loadDialog = new LoadDialog(activity, clearingText);
                                    LoadDialog dialog = SettingActivity.this.loadDialog;
                                    if (dialog != null) {
                                        dialog.showLoadDialog();
                                        return Unit.INSTANCE;
                                    }
                                    return null;
                                }
                            });
                            // loadAsync runs clearCache, and the callback given to then handles
                            // the result: it swaps the loading dialog for a success message whose
                            // completion refreshes the shown cache size. It then tracks the
                            // cacheCleared event whether or not a dialog existed.
                            CoroutineExtKt.then(CoroutineExtKt.loadAsync(SettingActivity.this, new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    SettingActivity.this.clearCache();
                                    return Unit.INSTANCE;
                                }
                            }), new Function1<Unit, Unit>() {
                                @Override
                                public Unit invoke(Unit it) {
                                    Intrinsics.checkParameterIsNotNull(it, "it");
                                    LoadDialog dialog = SettingActivity.this.loadDialog;
                                    if (dialog != null) {
                                        String successText = SettingActivity.this.getString(R.string.core_load_clear_success);
                                        Intrinsics.checkExpressionValueIsNotNull(successText, "getString(R.string.core_load_clear_success)");
                                        dialog.showSuccessDialog(successText, new Function0<Unit>() {
                                            @Override
                                            public Unit invoke() {
                                                SettingActivity.this.getCacheSize();
                                                return Unit.INSTANCE;
                                            }
                                        });
                                    }

                                    MineEvent event = new MineEvent();
                                    event.cacheCleared();
                                    event.trackEvent();
                                    return Unit.INSTANCE;
                                }
                            });
                        }
                    };
                    popMenu.setOnClickItemListener(clearCacheListener);
                    return;
                }
            }
        } else {
            // Security item: log the click before opening the security and privacy screen.
            MineEvent event = new MineEvent();
            event.securityClick();
            event.trackEvent();
            intent = new Intent(this, SettingSecurityPrivacyActivity.class);
        }

        this.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pw_activity_setting);
        this.setTitle(this.getString(R.string.pw_setting_title));
        this.checkPermissions();
        this.setupActionBar();
        this.getCacheSize();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int i;
        if (requestCode == storageRequestCode) {
            i = 0;
            for (int length = permissions.length; i < length; ++i) {
                if (grantResults[i] == 0 && Intrinsics.areEqual(permissions[i], "android.permission.READ_EXTERNAL_STORAGE")) {
                    this.hasStoragePermission = true;
                }
            }
        }
    }

    /**
     * Sets up the message switch and registers this activity as the click listener for the other
     * four items. The switch is set first from the AppConfig flag and then from JPush's stopped
     * state, so the JPush state is what shows. The change listener is attached last, after both
     * initial states are set.
     */
    public final void setupActionBar() {
        boolean pushEnabled = AppConfig.INSTANCE.getPushSwitchStatus(this);
        ((MineItemView) this.findCachedView(ResourceIds.pw_setting_message_miv)).setSwitchStatus(pushEnabled);
        ((MineItemView) this.findCachedView(ResourceIds.pw_setting_security_miv)).setOnClickListener(this);
        ((MineItemView) this.findCachedView(ResourceIds.pw_setting_issue_miv)).setOnClickListener(this);
        ((MineItemView) this.findCachedView(ResourceIds.pw_setting_clear_cache_miv)).setOnClickListener(this);
        ((Button) this.findCachedView(ResourceIds.pw_setting_out_btn)).setOnClickListener(this);
        ((MineItemView) this.findCachedView(ResourceIds.pw_setting_message_miv)).setSwitchStatus(!JPushInterface.isPushStopped(this));
        ((MineItemView) this.findCachedView(ResourceIds.pw_setting_message_miv)).setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Turning on takes effect at once: the flag is stored and JPush resumes. Turning
                // off only opens the confirmation in closeNotificationTip, which does the
                // stopping.
                if (isChecked) {
                    AppConfig.INSTANCE.setPushSwitchStatus(SettingActivity.this, true);
                    JPushInterface.resumePush(SettingActivity.this);
                } else {
                    SettingActivity.this.closeNotificationTip();
                }

            }
        });
    }

    public static final class Companion {

        private Companion() {
        }

    }
}
