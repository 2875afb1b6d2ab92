/*
 * Displays a plain string passed in the "content" intent extra inside the pw_scan_result text
 * view, under the scan result title.
 */
package prof.wang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wangjiao.prof.wang.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import prof.wang.ResourceIds;
import prof.wang.activity2.ToolbarActivity;

public final class SimpleTextActivity extends ToolbarActivity {
    private HashMap viewCache;

    /**
     * Looks each view up once with findViewById and caches it by id, null results included.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pw_activity_simple_text);
        this.setTitle(this.getString(R.string.pw_scan_result_title));
        // If the extra is absent, getStringExtra returns null, and that null is passed straight to
        // setText.
        String content = this.getIntent().getStringExtra("content");
        TextView resultView = (TextView) this.findCachedView(ResourceIds.pw_scan_result);
        Intrinsics.checkExpressionValueIsNotNull(resultView, "pw_scan_result");
        resultView.setText(content);
    }
}
