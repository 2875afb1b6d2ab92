package prof.wang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProviders;

import com.wangjiao.prof.wang.R;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.Unit;

import prof.wang.analytics.IssueEvent;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.views.BottomRefreshHelper;
import prof.wang.views.IssueSourceListBinder;
import prof.wang.viewmodel.IssueSourceViewModel;

/**
 * 案件来源
 */
@Metadata(d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00182\u00020\u0001:\u0001\u0018B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\t\u001a\u00020\nH\u0002J\u0012\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0012\u0010\u000e\u001a\u00020\u000f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0016J\u0012\u0010\u0012\u001a\u00020\n2\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0014J\u0012\u0010\u0015\u001a\u00020\u000f2\b\u0010\u0016\u001a\u0004\u0018\u00010\u0017H\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\u0019", d2 = {"Lprof/wang/activity/IssueSourceActivity;",
        "Lprof/wang/core/activitys/BaseActionBarActivity;", "()V", "viewModel",
        "Lprof/wang/viewmodel/IssueSourceViewModel;", "getViewModel", "()Lprof/wang/viewmodel/IssueSourceViewModel;",
        "setViewModel", "(Lprof/wang/viewmodel/IssueSourceViewModel;)V", "goToCreateIssueSource", "", "onCreate",
        "savedInstanceState", "Landroid/os/Bundle;", "onCreateOptionsMenu", "", "menu", "Landroid/view/Menu;",
        "onNewIntent", "intent", "Landroid/content/Intent;", "onOptionsItemSelected", "item", "Landroid/view/MenuItem;",
        "Companion", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class IssueSourceActivity extends ToolbarActivity {
    public IssueSourceViewModel viewModel;
    private HashMap viewCache;

    static {
        new Companion();
    }

    @org.jetbrains.annotations.NotNull()
    public final IssueSourceViewModel getViewModel() {
        return viewModel;
    }

    public static final void goToCreateIssueSourceFrom(IssueSourceActivity receiver) {
        receiver.goToCreateIssueSource();
    }

    private final void goToCreateIssueSource() {
        startActivity(new Intent(this, IssueSourceCreateHelpActivity.class));
    }

    @java.lang.Override()
    protected void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundResource(R.color.pw_list_bg_color);
        setContentView(layout);
        setTitle(R.string.pw_issue_source_title);
        viewModel = ViewModelProviders.of(this).get(IssueSourceViewModel.class);
        IssueSourceListBinder binder = new IssueSourceListBinder(this);
        binder.attachTo(layout);
        binder.setOnCreateClickListener(() -> {
            IssueSourceActivity.goToCreateIssueSourceFrom(IssueSourceActivity.this);
            return Unit.INSTANCE;
        });
        viewModel.getLoading().observe(this, new LoadingObserver<>(binder));
        viewModel.getItemList().observe(this, new ItemListObserver<>(binder));
        viewModel.getSecondaryItemList().observe(this, new SecondaryListObserver<>(binder));
        binder.setOnLoadMoreListener(new BottomRefreshHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                IssueSourceActivity.this.getViewModel().loadMore();
            }
        });
        binder.setOnRefreshListener(() -> {
            IssueSourceActivity.this.getViewModel().refresh();
            return Unit.INSTANCE;
        });
        viewModel.loadData();
    }

    @java.lang.Override()
    public boolean onCreateOptionsMenu(@org.jetbrains.annotations.Nullable()
    android.view.Menu menu) {
        // The add entry is only offered when the view model allows creating issue sources
        if (viewModel.isCreateEnabled()) {
            getMenuInflater().inflate(R.menu.pw_menu_issue_source_add, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @java.lang.Override()
    protected void onNewIntent(@org.jetbrains.annotations.Nullable()
    android.content.Intent intent) {
        super.onNewIntent(intent);
        viewModel.handleIntent(intent);
    }

    @java.lang.Override()
    public boolean onOptionsItemSelected(@org.jetbrains.annotations.Nullable()
    android.view.MenuItem item) {
        Integer itemId;
        if (item != null) {
            itemId = item.getItemId();
        } else {
            itemId = null;
        }
        if (itemId != null && itemId.intValue() == R.id.pw_menu_issue_source_add) {
            IssueEvent event = new IssueEvent();
            event.issueSourceAdd();
            event.report();
            goToCreateIssueSource();
        }
        return super.onOptionsItemSelected(item);
    }

    public IssueSourceActivity() {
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
