/*
 * Shows a static help page on creating issue sources. It inflates its layout, sets the title and
 * renders an HTML-formatted string resource into the content TextView, which it finds through the
 * same id-to-view cache used by the other screens.
 */
package prof.wang.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.wangjiao.prof.wang.R;

import java.util.HashMap;


import prof.wang.ResourceIds;
import prof.wang.activity2.ToolbarActivity;

/**
 * 案件来源 - 创建帮助
 */
public final class IssueSourceCreateHelpActivity extends ToolbarActivity {
    private HashMap viewCache;

    @java.lang.Override()
    protected void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_issue_source_create_helper);
        setTitle(R.string.pw_issue_source_create_help_title);
        // The cast requires the id to belong to a TextView in
        // pw_activity_issue_source_create_helper.
        TextView contentView = (TextView) findCachedView(ResourceIds.pw_issue_source_create_help_content_tv);
        contentView.setText(Html.fromHtml(getString(R.string.pw_issue_source_create_help)));
    }

    public IssueSourceCreateHelpActivity() {
        super();
    }

    /**
     * A view found once is reused from the cache. A null result is stored, but it reads as a miss,
     * so the next call looks it up again.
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
