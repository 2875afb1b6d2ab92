package prof.wang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wangjiao.prof.wang.R;

import java.io.File;
import java.util.HashMap;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.zeroturnaround.zip.ZipUtil;

import prof.wang.AppConfig;
import prof.wang.ResourceIds;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.core.components.MineItemView;
import prof.wang.dialog.CommonDialogBuilder;
import prof.wang.logging.Logger;
import prof.wang.utils.DialogUtil;
import prof.wang.utils.FileUtils;
import prof.wang.utils.Utils;
import prof.wang.data.AppVersionData;
import prof.wang.issue2.CheckVersionManager;

@Metadata(d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\b\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 #2\u00020\u00012\u00020\u0002:\u0001#B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0012\u0010\u001b\u001a\u00020\u001c2\b\u0010\u001d\u001a\u0004\u0018\u00010\u001eH\u0016J\u0012\u0010\u001f\u001a\u00020\u001c2\b\u0010 \u001a\u0004\u0018\u00010!H\u0014J\b\u0010\"\u001a\u00020\u001cH\u0002R\u0010\u0010\u0004\u001a\u0004\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u0006\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u001a\u0010\f\u001a\u00020\rX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001c\u0010\u0012\u001a\u0004\u0018\u00010\u0013X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R\u001c\u0010\u0018\u001a\u0004\u0018\u00010\u0013X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u0015\"\u0004\b\u001a\u0010\u0017\u00a8\u0006$", d2 = {
        "Lprof/wang/activity/MineAboutProfWangActivity;", "Lprof/wang/core/activitys/BaseActionBarActivity;",
        "Landroid/view/View$OnClickListener;", "()V", "checkVersionManager", "Lprof/wang/manager/CheckVersionManager;", "clickTimes",
        "", "getClickTimes", "()I", "setClickTimes", "(I)V", "hasNewVersion", "", "getHasNewVersion", "()Z", "setHasNewVersion", "(Z)V", "url", "", "getUrl", "()Ljava/lang/String;", "setUrl", "(Ljava/lang/String;)V", "version", "getVersion", "setVersion", "onClick", "", "v", "Landroid/view/View;",
        "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "showExportOperation", "Companion",
        "app_prodPublishRelease"
}, mv = {1, 1, 16})
public final class MineAboutProfWangActivity extends ToolbarActivity implements View.OnClickListener {
    private CheckVersionManager checkVersionManager;
    private boolean hasNewVersion;
    private int clickTimes;
    private HashMap viewCache;

    static {
        new Companion(null);
    }

    public static final void triggerExportOperation(MineAboutProfWangActivity activity) {
        activity.showExportOperation();
    }

    private final void showExportOperation() {
        CommonDialogBuilder builder = new CommonDialogBuilder(this);
        builder.setItems(new String[]{"Export DB"});
        builder.setOnItemClickListener(new CommonDialogBuilder.ItemClickListener() {
            @Override
            public final void onItemClick(int i) {
                try {
                    if (i == 0) {
                        File databasePath = MineAboutProfWangActivity.this.getDatabasePath("no_use");
                        File parentFile = databasePath.getParentFile();
                        File externalFilesDir = MineAboutProfWangActivity.this.getExternalFilesDir("PW_DB_EXPORT");
                        if (externalFilesDir != null && !externalFilesDir.exists()) {
                            externalFilesDir.mkdirs();
                        }
                        String exportPath = Intrinsics.stringPlus(
                                externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null, "/db_export.zip");
                        File file = new File(exportPath);
                        if (file.exists()) {
                            FileUtils.Companion.deleteFile(exportPath);
                        }
                        file.createNewFile();
                        ZipUtil.pack(parentFile, file);
                    }
                    DialogUtil.Companion.showToast("Already Exported");
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows checked exceptions without declaring them
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        builder.build().show();
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public final void setHasNewVersion(boolean z) {
        this.hasNewVersion = z;
    }

    public final void setClickTimes(int i) {
        this.clickTimes = i;
    }

    @Override
    public void onClick(View view) {
        Integer num = null;
        Intent intent;
        if (view != null) {
            num = Integer.valueOf(view.getId());
        }
        MineItemView mineItemView = (MineItemView) findCachedView(ResourceIds.pw_about_function_miv);
        if (num != null && num.intValue() == mineItemView.getId()) {
            intent = new Intent(this, VersionIntroductionActivity.class);
        } else {
            mineItemView = (MineItemView) findCachedView(ResourceIds.pw_about_service_miv);
            if (num != null && num.intValue() == mineItemView.getId()) {
                intent = new Intent(this, PWWebViewActivity.class);
                intent.putExtra("load_type", 0);
                intent.putExtra("url", AppConfig.INSTANCE.getTermsServiceUrl());
                intent.putExtra("title", getString(R.string.pw_setting_sec_service));
            } else {
                MineItemView mineItemView2 = (MineItemView) findCachedView(ResourceIds.pw_about_check_update_miv);
                if (num != null && num.intValue() == mineItemView2.getId() && hasNewVersion) {
                    CheckVersionManager checkVersionManager = this.checkVersionManager;
                    if (checkVersionManager != null) {
                        checkVersionManager.showUpdateDialog(NoOpBooleanCallback.INSTANCE);
                    }
                    return;
                }
                return;
            }
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pw_activity_about_prof_wang);
        setTitle(getString(R.string.pw_mine_about_profwang));
        TextView textView = (TextView) findCachedView(ResourceIds.pw_about_icon_text_tv);
        textView.setText(getString(R.string.pw_prof_wang, Utils.Companion.getVersion(this)));
        if (Intrinsics.areEqual((Object) "prodPublish", (Object) "prodPublish")) {
            // Tapping the version text counts up to 5 taps; a long click afterwards enables dev mode
            ((TextView) findCachedView(ResourceIds.pw_about_icon_text_tv)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (AppConfig.INSTANCE.isDevMode(MineAboutProfWangActivity.this)) {
                        MineAboutProfWangActivity.triggerExportOperation(MineAboutProfWangActivity.this);
                        return;
                    }
                    if (MineAboutProfWangActivity.this.getClickTimes() >= 5) {
                        return;
                    }
                    MineAboutProfWangActivity activity = MineAboutProfWangActivity.this;
                    activity.setClickTimes(activity.getClickTimes() + 1);
                }
            });
            ((TextView) findCachedView(ResourceIds.pw_about_icon_text_tv)).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    if (MineAboutProfWangActivity.this.getClickTimes() >= 5) {
                        Logger.setMinLevel(Logger.LogLevel.VERBOSE);
                        AppConfig.INSTANCE.setDevMode(MineAboutProfWangActivity.this, true);
                        DialogUtil.Companion.showToast(R.string.pw_dev_mode);
                    }
                    return true;
                }
            });
        } else {
            ((TextView) findCachedView(ResourceIds.pw_about_icon_text_tv)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MineAboutProfWangActivity.triggerExportOperation(MineAboutProfWangActivity.this);
                }
            });
        }
        ((MineItemView) findCachedView(ResourceIds.pw_about_function_miv)).setOnClickListener(this);
        ((MineItemView) findCachedView(ResourceIds.pw_about_service_miv)).setOnClickListener(this);
        ((MineItemView) findCachedView(ResourceIds.pw_about_check_update_miv)).setOnClickListener(this);
        ((MineItemView) findCachedView(ResourceIds.pw_about_check_update_miv)).showUnReadView(0);
        ((MineItemView) findCachedView(ResourceIds.pw_about_check_update_miv)).setUnreadText(getString(R.string.pw_no_new_version));
        this.checkVersionManager = new CheckVersionManager(this);
        CheckVersionManager checkVersionManager = this.checkVersionManager;
        if (checkVersionManager != null) {
            final class VersionResultCallback extends Lambda implements Function2 {
                VersionResultCallback() {
                    super(2);
                }

                @Override
                public Object invoke(Object versionData, Object newVersion) {
                    onVersionResult((AppVersionData) versionData, ((Boolean) newVersion).booleanValue());
                    return Unit.INSTANCE;
                }

                public final void onVersionResult(AppVersionData appVersionData, boolean z) {
                    MineAboutProfWangActivity.this.setHasNewVersion(z);
                    MineItemView mineItemView;
                    Activity activity;
                    int i;
                    if (MineAboutProfWangActivity.this.getHasNewVersion()) {
                        if (MineAboutProfWangActivity.this.getHasNewVersion()) {
                            ((MineItemView) MineAboutProfWangActivity.this.findCachedView(ResourceIds.pw_about_check_update_miv)).showUnReadView(0);
                            mineItemView = (MineItemView) MineAboutProfWangActivity.this.findCachedView(ResourceIds.pw_about_check_update_miv);
                            activity = MineAboutProfWangActivity.this;
                            i = R.string.pw_has_new_version;
                        } else {
                            ((MineItemView) MineAboutProfWangActivity.this.findCachedView(ResourceIds.pw_about_check_update_miv)).showUnReadView(0);
                            mineItemView = (MineItemView) MineAboutProfWangActivity.this.findCachedView(ResourceIds.pw_about_check_update_miv);
                            activity = MineAboutProfWangActivity.this;
                            i = R.string.pw_no_new_version;
                        }
                        mineItemView.setUnreadText(activity.getString(i));
                    }
                }
            }
            checkVersionManager.getAppVersion(new VersionResultCallback());
        }
    }

    public final int getClickTimes() {
        return this.clickTimes;
    }

    public final boolean getHasNewVersion() {
        return this.hasNewVersion;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
