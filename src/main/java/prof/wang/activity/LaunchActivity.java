package prof.wang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.wangjiao.prof.wang.R;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

import kotlin.Metadata;

import prof.wang.AppConfig;
import prof.wang.ResourceIds;
import prof.wang.account.PWAccountManager;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.logging.Logger;
import prof.wang.storage.CompatDataManager;
import prof.wang.data.TeamData;
import prof.wang.data.UserData;
import prof.wang.issue2.HeartBeatManager;
import prof.wang.issue2.MemberManager;
import prof.wang.push.JPushHelper;
import prof.wang.util.ImageLoader;

/**
 * 应用启动引导页面
 */
@Metadata(d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00132\u00020\u0001:\u0001\u0013B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0005\u001a\u00020\u0006H\u0002J\b\u0010\u0007\u001a\u00020\u0006H\u0002J\b\u0010\b\u001a\u00020\u0006H\u0002J\"\u0010\t\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u000b2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0014J\b\u0010\u000f\u001a\u00020\u0006H\u0016J\u0012\u0010\u0010\u001a\u00020\u00062\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014", d2 = {"Lprof/wang/activity/LaunchActivity;",
        "Lprof/wang/core/activitys/BaseActionBarActivity;", "()V", "TAG", "", "getOutInData", "", "gotoGuideActivity",
        "gotoLoginOrMainActivity", "onActivityResult", "requestCode", "", "resultCode", "data",
        "Landroid/content/Intent;", "onBackPressed", "onCreate", "savedInstanceState", "Landroid/os/Bundle;",
        "Companion", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class LaunchActivity extends ToolbarActivity {
    private final java.lang.String TAG = LaunchActivity.class.getSimpleName();
    private static final int REQ_CODE_GUIDE = 1001;
    private HashMap viewCache;

    static {
        new Companion();
    }

    public static final void gotoGuideActivityFrom(LaunchActivity receiver) {
        receiver.gotoGuideActivity();
    }

    public static final void gotoLoginOrMainActivityFrom(LaunchActivity receiver) {
        receiver.gotoLoginOrMainActivity();
    }

    private final void getOutInData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            PWAccountManager.INSTANCE.setOutInData(intent.getData());
        }
    }

    private final void gotoGuideActivity() {
        startActivityForResult(new Intent(this, GuideActivity.class), REQ_CODE_GUIDE);
        AppConfig.INSTANCE.setGuideShown(this, true);
    }

    private final void gotoLoginOrMainActivity() {
        if (AppConfig.INSTANCE.isLoggedIn(this)) {
            startActivity(new Intent(this, MainActivity.class));
            PWAccountManager.INSTANCE.onEnterMain();
            MemberManager.refresh$default(MemberManager.INSTANCE, null, 1, null);
            HeartBeatManager.INSTANCE.start(this);
        } else {
            Intent intent = new Intent(this, OldLoginActivity.class);
            intent.putExtra("login_type", 1);
            startActivity(intent);
        }
        finish();
    }

    @java.lang.Override()
    protected void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        Logger.log(TAG, "launch to " + getString(R.string.app_name));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_launch);
        getOutInData();
        setActionBarVisible(false);
        JPushHelper.INSTANCE.start();
        ZhugeSDK.getInstance().init(this);
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        String adUrl = AppConfig.INSTANCE.getLaunchAdUrl();
        ImageView adView = (ImageView) findCachedView(ResourceIds.pw_launch_ad_iv);
        imageLoader.load(this, adUrl, adView);
        if (AppConfig.INSTANCE.isLoggedIn(this)) {
            UserData user = PWAccountManager.INSTANCE.getUser();
            TeamData team = PWAccountManager.INSTANCE.getTeam();
            if (user != null) {
                CharSequence teamId;
                if (team != null) {
                    teamId = team.getId();
                } else {
                    teamId = null;
                }
                // Users who belong to a team get the group background
                if (!(teamId == null || teamId.length() == 0)) {
                    ((ImageView) findCachedView(ResourceIds.pw_launch_bg_img_iv)).setImageResource(R.drawable.pw_launch_bg_group);
                }
            }
            CompatDataManager.INSTANCE.migrateData();
        }
        ((ImageView) findCachedView(ResourceIds.pw_launch_bg_img_iv)).postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The guide is only shown until it has been seen once
                if (AppConfig.INSTANCE.isGuideShown(LaunchActivity.this)) {
                    LaunchActivity.gotoLoginOrMainActivityFrom(LaunchActivity.this);
                } else {
                    LaunchActivity.gotoGuideActivityFrom(LaunchActivity.this);
                }
            }
        }, 1000L);
    }

    @java.lang.Override()
    protected void onActivityResult(int requestCode, int resultCode, @org.jetbrains.annotations.Nullable()
    android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_GUIDE) {
            gotoLoginOrMainActivity();
        }
    }

    @java.lang.Override()
    public void onBackPressed() {
    }

    public LaunchActivity() {
        super();
    }

    @java.lang.Override()
    public android.view.View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {

        private Companion() {
            super();
        }
    }
}
