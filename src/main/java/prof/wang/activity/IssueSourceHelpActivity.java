/*
 * Shows the issue-source help text from an HTML string resource and turns the protocol name inside
 * it into a link. Tapping the link opens PWWebViewActivity with a title, a load type and the
 * data-safety URL from AppConfig. The protocol string is read once and used both to find the text
 * to link and to build the page title.
 */
package prof.wang.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.wangjiao.prof.wang.R;

import java.util.HashMap;


import prof.wang.AppConfig;
import prof.wang.ResourceIds;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.core.extra.ClickableTextExtKt;

/**
 * 案件来源 - 帮助
 */
public final class IssueSourceHelpActivity extends ToolbarActivity {
    private HashMap viewCache;

    @java.lang.Override()
    protected void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_issue_source_helper);
        setTitle(R.string.pw_issue_source_help_title);
        // Declared final so the anonymous ClickableSpan can capture it.
        final String protocol = getString(R.string.pw_issue_source_user_safe_protocol);
        TextView contentView = (TextView) findCachedView(ResourceIds.pw_issue_source_help_content_tv);
        contentView.setText(Html.fromHtml(getString(R.string.pw_issue_source_help)));
        // Uses the same id as contentView, so the cache returns the same TextView that now holds
        // the help text.
        TextView linkView = (TextView) findCachedView(ResourceIds.pw_issue_source_help_content_tv);
        // Makes the protocol name inside the help text open the protocol page
        ClickableTextExtKt.setClickableText(linkView, protocol, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(IssueSourceHelpActivity.this, PWWebViewActivity.class);
                // The page title is the protocol name without its 《》 brackets
                intent.putExtra("title", protocol.replace("\u300a", "").replace("\u300b", ""));
                // The load type is passed as the literal 0, and the URL comes from AppConfig at
                // the moment of the tap.
                intent.putExtra("load_type", 0);
                intent.putExtra("url", AppConfig.INSTANCE.getDataSafe());
                IssueSourceHelpActivity.this.startActivity(intent);
            }

            // Keeps the default link styling from the superclass but turns off the underline.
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

    /**
     * Views are looked up once and then served from the cache; a null lookup result is retried on
     * the next call.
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
}
