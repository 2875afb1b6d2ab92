package prof.wang.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.wangjiao.prof.wang.R;

import java.util.HashMap;

import kotlin.Metadata;

import prof.wang.ResourceIds;
import prof.wang.activity2.ToolbarActivity;

/**
 * 案件来源 - 创建帮助
 */
@Metadata(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014\u00a8\u0006\u0007", d2 = {"Lprof/wang/activity/IssueSourceCreateHelpActivity;",
        "Lprof/wang/core/activitys/BaseActionBarActivity;", "()V", "onCreate", "", "savedInstanceState",
        "Landroid/os/Bundle;", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class IssueSourceCreateHelpActivity extends ToolbarActivity {
    private HashMap viewCache;

    @java.lang.Override()
    protected void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_issue_source_create_helper);
        setTitle(R.string.pw_issue_source_create_help_title);
        TextView contentView = (TextView) findCachedView(ResourceIds.pw_issue_source_create_help_content_tv);
        contentView.setText(Html.fromHtml(getString(R.string.pw_issue_source_create_help)));
    }

    public IssueSourceCreateHelpActivity() {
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
}
