/*
 * Lists the issues behind one chart category. The chart type string and a ControlScreen filter
 * arrive as intent extras, and Companion.start fills them under the same keys. onCreate chooses
 * the title by comparing the type with the three IssueChartType values, and an unmatched or
 * missing type leaves the title unchanged. The list fragment is added only on first creation,
 * because after recreation the fragment manager restores the existing one. While a drop-down pop
 * is open, Back broadcasts a dismiss action instead of leaving the screen.
 */
package prof.wang.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.wangjiao.prof.wang.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.activity2.ToolbarActivity;
import prof.wang.data.ControlScreen;
import prof.wang.data.IssueChartType;
import prof.wang.fragments.MainIndexIssueListFragment;
import prof.wang.popup.DropMenuPopBase;

/**
 * 查看图表对应的案件列表
 */
public final class IssueStatisticsActivity extends ToolbarActivity {
    public static final IssueStatisticsActivity.Companion Companion = new IssueStatisticsActivity.Companion();
    private HashMap viewCache;

    @java.lang.Override()
    protected void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_activity_issue_statistics);
        // These keys must match the ones written in Companion.start.
        String chartType = getIntent().getStringExtra("extra_issue_chart_type");
        ControlScreen control = (ControlScreen) getIntent().getParcelableExtra("extra_issue_control_screen");
        // Intrinsics.areEqual is a null-safe equals, so a missing extra matches no branch rather
        // than throwing.
        if (Intrinsics.areEqual(chartType, IssueChartType.ALERT.getValue())) {
            setTitle(getString(R.string.pw_issue_chart_alert));
        } else if (Intrinsics.areEqual(chartType, IssueChartType.DIAGNOSE.getValue())) {
            setTitle(getString(R.string.pw_issue_chart_diagnose));
        } else if (Intrinsics.areEqual(chartType, IssueChartType.TASK.getValue())) {
            setTitle(getString(R.string.pw_issue_chart_task));
        }
        // Skipped on recreation, so the restored fragment is not joined by a duplicate in
        // container_fl.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // control is passed as read from the intent and may be null if the extra was not
            // supplied.
            transaction.add(R.id.container_fl, MainIndexIssueListFragment.Companion.newInstanceWithOptions(false, false, control));
            transaction.commit();
        }
    }

    @java.lang.Override()
    public void onBackPressed() {
        // An open drop-down menu is dismissed first instead of leaving the screen
        if (DropMenuPopBase.Companion.hasOpenPop()) {
            Intent intent = new Intent();
            // Receivers registered for this action are expected to close the pop; the press is
            // consumed by the return below.
            intent.setAction("com.example.issues.ACTION_DISMISS_POP");
            sendBroadcast(intent);
            return;
        }
        super.onBackPressed();
    }

    public IssueStatisticsActivity() {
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

        /**
         * Entry point for opening this screen. The type is stored as its string value, which
         * onCreate compares against the enum values, and the ControlScreen is stored as a
         * parcelable extra.
         */
        public final void start(@org.jetbrains.annotations.NotNull()
        android.content.Context context, @org.jetbrains.annotations.NotNull()
        prof.wang.data.IssueChartType type, @org.jetbrains.annotations.NotNull()
        prof.wang.data.ControlScreen controlScreen) {
            Intent intent = new Intent(context, IssueStatisticsActivity.class);
            intent.putExtra("extra_issue_chart_type", type.getValue());
            intent.putExtra("extra_issue_control_screen", controlScreen);
            context.startActivity(intent);
        }

        private Companion() {
            super();
        }
    }
}
