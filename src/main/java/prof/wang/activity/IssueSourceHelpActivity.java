package prof.wang.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.wangjiao.prof.wang.R;

import java.util.HashMap;

import kotlin.Metadata;

import prof.wang.AppConfig;
import prof.wang.ResourceIds;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.core.extra.ClickableTextExtKt;

/**
 * 案件来源 - 帮助
 */
@Metadata(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014\u00a8\u0006\u0007", d2 = {"Lprof/wang/activity/IssueSourceHelpActivity;",
        "Lprof/wang/core/activitys/BaseActionBarActivity;", "()V", "onCreate", "", "savedInstanceState",
        "Landroid/os/Bundle;", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class IssueSourceHelpActivity extends ToolbarActivity {
    private HashMap viewCache;

    @java.lang.Override()
    protected void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_issue_source_helper);
        setTitle(R.string.pw_issue_source_help_title);
        final String protocol = getString(R.string.pw_issue_source_user_safe_protocol);
        TextView contentView = (TextView) findCachedView(ResourceIds.pw_issue_source_help_content_tv);
        contentView.setText(Html.fromHtml(getString(R.string.pw_issue_source_help)));
        TextView linkView = (TextView) findCachedView(ResourceIds.pw_issue_source_help_content_tv);
        // Makes the protocol name inside the help text open the protocol page
        ClickableTextExtKt.setClickableText(linkView, protocol, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(IssueSourceHelpActivity.this, PWWebViewActivity.class);
                // The page title is the protocol name without its 《》 brackets
                intent.putExtra("title", protocol.replace("\u300a", "").replace("\u300b", ""));
                intent.putExtra("load_type", 0);
                intent.putExtra("url", AppConfig.INSTANCE.getUserSafeProtocolUrl());
                IssueSourceHelpActivity.this.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        });
    }

    public IssueSourceHelpActivity() {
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
