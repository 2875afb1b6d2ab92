/*
 * Acts as the splash screen. It passes incoming intent data to the account manager, starts push
 * registration and analytics, and loads the launch image. After one second it sends the user to
 * the guide on first launch, or otherwise to login or the main screen. The guide is started for
 * result, and onActivityResult continues to login or main when it returns. That step finishes this
 * activity, and Back is ignored meanwhile so the delay cannot be cut short.
 */
package prof.wang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.wangjiao.prof.wang.R;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;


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
public final class LaunchActivity extends ToolbarActivity {
    /**
     * Tag used for the launch log line in onCreate.
     */
    private final java.lang.String TAG = LaunchActivity.class.getSimpleName();
    /**
     * Lets onActivityResult recognise the guide's return.
     */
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

    /**
     * Hands the launch intent's data URI, which may be null, to PWAccountManager for later use.
     */
    private final void getOutInData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            PWAccountManager.INSTANCE.setOutInData(intent.getData());
        }
    }

    /**
     * The shown flag is set right after the guide starts, so later launches skip the guide even if
     * it was left early.
     */
    private final void gotoGuideActivity() {
        startActivityForResult(new Intent(this, GuideActivity.class), REQ_CODE_GUIDE);
        AppConfig.INSTANCE.setGuideShowed(this, true);
    }

    /**
     * A bound account goes to MainActivity, refreshes the member cache and sends a heart beat.
     * Otherwise OldLoginActivity opens with login_type 1. In both cases this activity finishes, so
     * Back from the next screen does not return here.
     */
    private final void gotoLoginOrMainActivity() {
        if (AppConfig.INSTANCE.isAccountBind(this)) {
            startActivity(new Intent(this, MainActivity.class));
            PWAccountManager.INSTANCE.onEnterMain();
            MemberManager.INSTANCE.refreshMemberCacheData(this);
            HeartBeatManager.INSTANCE.sendHeartBeat(this);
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
        // Logged before super.onCreate, so it is the first output of the launch.
        Logger.info(TAG, "launch to " + getString(R.string.app_name));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_launch);
        getOutInData();
        // Hides the action bar so the launch layout fills the screen.
        setActionBarShown(false);
        JPushHelper.companion.initRegisterId();
        ZhugeSDK.getInstance().init(this);
        ImageLoader imageLoader = ImageLoader.INSTANCE;
        String adUrl = AppConfig.INSTANCE.getURL_LAUNCH_IMAGE();
        ImageView adView = (ImageView) findCachedView(ResourceIds.pw_launch_ad_iv);
        imageLoader.load(this, adUrl, adView);
        // Only for a bound account: the background may change to the group image, and the compat
        // databases are cleared even when no user is loaded.
        if (AppConfig.INSTANCE.isAccountBind(this)) {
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
            CompatDataManager.INSTANCE.clearCompatDatabases();
        }
        ((ImageView) findCachedView(ResourceIds.pw_launch_bg_img_iv)).postDelayed(new Runnable() {
            // Posted on the background ImageView, so the routing runs on the main thread about
            // 1000 ms after onCreate.
            @Override
            public final void run() {
                // The guide is only shown until it has been seen once
                if (AppConfig.INSTANCE.getGuideShowed(LaunchActivity.this)) {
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
        // Any result code from the guide, including a cancel, continues to login or main.
        if (requestCode == REQ_CODE_GUIDE) {
            gotoLoginOrMainActivity();
        }
    }

    /**
     * Left empty, so Back presses do nothing on this screen.
     */
    @java.lang.Override()
    public void onBackPressed() {
    }

    public LaunchActivity() {
        super();
    }

    /**
     * The first lookup of an id goes to findViewById; later lookups return the cached view unless
     * the stored result was null.
     */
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
