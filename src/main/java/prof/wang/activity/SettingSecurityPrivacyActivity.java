/*
 * Shows the security and privacy screen, with three items that all route to onClick: change
 * password opens PersonalInfoVerificationActivity, and the terms-of-service and privacy items open
 * PWWebViewActivity with the URL and title for that page.
 */
package prof.wang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wangjiao.prof.wang.R;

import java.util.HashMap;

import prof.wang.AppConfig;
import prof.wang.ResourceIds;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.core.components.MineItemView;

public final class SettingSecurityPrivacyActivity extends ToolbarActivity implements View.OnClickListener {
    private HashMap viewCache;

    /**
     * Memoising lookup: one findViewById per id, kept in viewCache, with null results stored and
     * looked up again next time.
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
     * Both web items build the same intent with load_type 0 and differ only in the AppConfig URL
     * and the title string; the title extra is added once, after the branch. A null view or any
     * other id returns without starting anything.
     */
    @Override
    public void onClick(View view) {
        Integer viewId = view != null ? view.getId() : null;
        Intent intent;
        int titleRes;
        if (viewId == null || viewId != R.id.pw_setting_sec_change_pwd_miv) {
            if (viewId == null || viewId != R.id.pw_setting_sec_service_miv) {
                if (viewId == null || viewId != R.id.pw_setting_sec_privacy_miv) {
                    return;
                }

                intent = new Intent(this, PWWebViewActivity.class);
                intent.putExtra("load_type", 0);
                intent.putExtra("url", AppConfig.INSTANCE.getLegalUrl());
                titleRes = R.string.pw_setting_sec_privacy;
            } else {
                intent = new Intent(this, PWWebViewActivity.class);
                intent.putExtra("load_type", 0);
                intent.putExtra("url", AppConfig.INSTANCE.getTermsUrl());
                titleRes = R.string.pw_setting_sec_service;
            }

            intent.putExtra("title", this.getString(titleRes));
        } else {
            //开启修改密码界面
            intent = new Intent(this, PersonalInfoVerificationActivity.class);
            intent.putExtra("fromType", 4);
        }

        this.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three listeners are set after setContentView, so the items exist when they are
        // looked up.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pw_activity_setting_security_privacy);
        this.setTitle(this.getString(R.string.pw_setting_sec_pri_title));
        ((MineItemView) this.findCachedView(ResourceIds.pw_setting_sec_change_pwd_miv)).setOnClickListener(this);
        ((MineItemView) this.findCachedView(ResourceIds.pw_setting_sec_service_miv)).setOnClickListener(this);
        ((MineItemView) this.findCachedView(ResourceIds.pw_setting_sec_privacy_miv)).setOnClickListener(this);
    }
}
