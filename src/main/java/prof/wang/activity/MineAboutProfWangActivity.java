/*
 * Runs the about screen: a version label, three item rows and a version check that runs in the
 * background. onCreate loads the layout, sets the click and long-click handlers on the version
 * label and the shared onClick on the rows, then asks CheckVersionManager for the app version. The
 * version callback stores hasNewVersion and relabels the update row, and onClick reads that flag,
 * so the update dialog can open only after the callback has reported a new version. Taps on the
 * version label are counted up to 5; in dev mode a tap opens a dialog that zips the database
 * folder into external storage instead.
 */
package prof.wang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wangjiao.prof.wang.R;

import java.io.File;
import java.util.HashMap;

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

public final class MineAboutProfWangActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * Created in onCreate and used again by onClick to open the update dialog.
     */
    private CheckVersionManager checkVersionManager;
    /**
     * Stays false until the version callback sets it; gates the click on the update row.
     */
    private boolean hasNewVersion;
    /**
     * Number of taps on the version label, capped at 5 by the click handler and read by the
     * long-click handler.
     */
    private int clickTimes;
    /**
     * Map from view id to view, created on first use and filled by findCachedView.
     */
    private HashMap viewCache;

    static {
        // Builds the empty Companion holder once, when the class loads; it has no members to use.
        new Companion(null);
    }

    /**
     * Static entry point the version label handlers call to open the export dialog.
     */
    public static final void triggerExportOperation(MineAboutProfWangActivity activity) {
        activity.showExportOperation();
    }

    /**
     * Builds a dialog with one item; choosing it zips the folder that holds the app's databases
     * into db_export.zip under the external PW_DB_EXPORT files directory.
     */
    private final void showExportOperation() {
        CommonDialogBuilder builder = new CommonDialogBuilder(this);
        builder.setItems(new String[]{"Export DB"});
        builder.setOnItemClickListener(new CommonDialogBuilder.ItemClickListener() {
            @Override
            public final void onItemClick(int i) {
                try {
                    if (i == 0) {
                        // getDatabasePath only resolves a path, and the named file need not exist;
                        // only its parent, the databases folder, is packed.
                        File databasePath = MineAboutProfWangActivity.this.getDatabasePath("no_use");
                        File parentFile = databasePath.getParentFile();
                        File externalFilesDir = MineAboutProfWangActivity.this.getExternalFilesDir("PW_DB_EXPORT");
                        // getExternalFilesDir can return null when external storage is
                        // unavailable, so mkdirs runs only for a real directory.
                        if (externalFilesDir != null && !externalFilesDir.exists()) {
                            externalFilesDir.mkdirs();
                        }
                        String exportPath = Intrinsics.stringPlus(
                                externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null, "/db_export.zip");
                        File file = new File(exportPath);
                        // An archive left by an earlier export is deleted first, then an empty
                        // file is created as the target for ZipUtil.pack.
                        if (file.exists()) {
                            FileUtils.Companion.deleteFile(exportPath);
                        }
                        file.createNewFile();
                        ZipUtil.pack(parentFile, file);
                    }
                    // Reached only when no step above threw; a failure leaves the click handler
                    // through sneakyThrow, and no toast is shown.
                    DialogUtil.Companion.showToast("Already Exported");
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows checked exceptions without declaring them
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast to T is unchecked, so the original throwable, checked or not, is thrown
                // as it is; the RuntimeException return type only lets the caller write throw.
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
        // A null view leaves num null, and null matches none of the rows, so nothing happens.
        Integer num = null;
        Intent intent;
        if (view != null) {
            num = Integer.valueOf(view.getId());
        }
        // The row ids are compared in turn; the first two rows build an Intent that is started at
        // the end, and the update row returns early.
        MineItemView mineItemView = (MineItemView) findCachedView(ResourceIds.pw_about_function_miv);
        if (num != null && num.intValue() == mineItemView.getId()) {
            intent = new Intent(this, VersionIntroductionActivity.class);
        } else {
            mineItemView = (MineItemView) findCachedView(ResourceIds.pw_about_service_miv);
            if (num != null && num.intValue() == mineItemView.getId()) {
                intent = new Intent(this, PWWebViewActivity.class);
                // Sends the terms URL, load_type 0 and the service title string to the web view
                // screen.
                intent.putExtra("load_type", 0);
                intent.putExtra("url", AppConfig.INSTANCE.getTermsUrl());
                intent.putExtra("title", getString(R.string.pw_setting_sec_service));
            } else {
                MineItemView mineItemView2 = (MineItemView) findCachedView(ResourceIds.pw_about_check_update_miv);
                // A tap on the update row before the callback has run, or after it reported no new
                // version, falls through to the return and does nothing.
                if (num != null && num.intValue() == mineItemView2.getId() && hasNewVersion) {
                    CheckVersionManager checkVersionManager = this.checkVersionManager;
                    if (checkVersionManager != null) {
                        // The update dialog gets a callback that ignores the boolean it receives.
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
        // The version from Utils is formatted into the pw_prof_wang string for the label.
        textView.setText(getString(R.string.pw_prof_wang, Utils.Companion.getVersion(this)));
        if (Intrinsics.areEqual((Object) "prodPublish", (Object) "prodPublish")) {
            // Tapping the version text counts up to 5 taps; a long click afterwards enables dev mode
            ((TextView) findCachedView(ResourceIds.pw_about_icon_text_tv)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Once dev mode is on, every tap opens the export dialog instead of adding to
                    // the count.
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
                    // Below 5 counted taps the long click does nothing, but it still returns true,
                    // so the press is consumed and no click follows.
                    if (MineAboutProfWangActivity.this.getClickTimes() >= 5) {
                        // Turning dev mode on also lowers the logger minimum to VERBOSE; the next
                        // tap on the label then takes the export path.
                        Logger.setMinLevel(Logger.LogLevel.VERBOSE);
                        AppConfig.INSTANCE.setDevMode(MineAboutProfWangActivity.this, true);
                        DialogUtil.showToastRes(R.string.pw_dev_mode);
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
        // Created after the update row has its default no-new-version text, so the callback's
        // relabelling overwrites that default.
        this.checkVersionManager = new CheckVersionManager(this);
        CheckVersionManager checkVersionManager = this.checkVersionManager;
        if (checkVersionManager != null) {
            // Adapts a two-argument Kotlin function: invoke unboxes the AppVersionData and the
            // Boolean, passes them to onVersionResult and returns Unit.
            final class VersionResultCallback extends Lambda implements Function2 {
                VersionResultCallback() {
                    super(2);
                }

                @Override
                public Object invoke(Object versionData, Object newVersion) {
                    onVersionResult((AppVersionData) versionData, ((Boolean) newVersion).booleanValue());
                    return Unit.INSTANCE;
                }

                /**
                 * Stores the flag for onClick; only a true result changes the row, switching its
                 * text to the has-new-version string, while false leaves the text set in onCreate.
                 */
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
            // The result comes back through VersionResultCallback, which sets the flag that
            // onClick reads.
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
