/*
 * Shows a pull-to-refresh, pageable list of issue sources in a FrameLayout built in code, plus an
 * optional toolbar entry leading to the creation help screen. onCreate gets the view model and
 * attaches an IssueSourceListBinder. It then feeds the binder from three LiveData streams: a
 * loading flag, a full list that replaces the rows, and further pages that are appended. The
 * binder's refresh and load-more callbacks call back into the view model. bindData runs last,
 * after every observer and listener is in place. Menu building reads viewModel, so it relies on
 * onCreate having assigned it.
 */
package prof.wang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProviders;

import com.wangjiao.prof.wang.R;

import java.util.HashMap;

import kotlin.Unit;

import prof.wang.analytics.IssueEvent;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.views.BottomRefreshHelper;
import prof.wang.views.IssueSourceListBinder;
import prof.wang.viewmodel.IssueSourceViewModel;

/**
 * 案件来源
 */
public final class IssueSourceActivity extends ToolbarActivity {
    /**
     * Assigned in onCreate. getViewModel, the binder callbacks and onCreateOptionsMenu all read it
     * afterwards.
     */
    public IssueSourceViewModel viewModel;
    /**
     * Created lazily by findCachedView; maps view ids to views already looked up.
     */
    private HashMap viewCache;

    static {
        new Companion();
    }

    @org.jetbrains.annotations.NotNull()
    public final IssueSourceViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Static bridge used by the create-click lambda to reach the private navigation method.
     */
    public static final void goToCreateIssueSourceFrom(IssueSourceActivity receiver) {
        receiver.goToCreateIssueSource();
    }

    /**
     * Both the binder's create click and the menu add entry end here.
     */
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
        // Scoped to this activity, so the same view model instance is handed back when the
        // activity is recreated after a configuration change.
        viewModel = ViewModelProviders.of(this).get(IssueSourceViewModel.class);
        IssueSourceListBinder binder = new IssueSourceListBinder(this);
        binder.attachTo(layout);
        // The lambda returns Unit.INSTANCE because the binder takes a Kotlin function type.
        binder.setOnCreateClickListener(() -> {
            IssueSourceActivity.goToCreateIssueSourceFrom(IssueSourceActivity.this);
            return Unit.INSTANCE;
        });
        // Every observer is bound to this activity's lifecycle, so updates only reach the binder
        // while the screen is active.
        viewModel.getResetLoadingEvent().observe(this, new LoadingObserver<>(binder));
        viewModel.getIssueSourceSLD().observe(this, new ItemListObserver<>(binder));
        // The add entry depends on the list, which arrives after the menu is first built.
        viewModel.getIssueSourceSLD().observe(this, list -> invalidateOptionsMenu());
        viewModel.getAppendDataLD().observe(this, new SecondaryListObserver<>(binder));
        binder.setOnLoadMoreListener(new BottomRefreshHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                IssueSourceActivity.this.getViewModel().appendDataByPage();
            }
        });
        binder.setOnRefreshAction(() -> {
            IssueSourceActivity.this.getViewModel().getDataFromNet();
            return Unit.INSTANCE;
        });
        // Called only after all observers and listeners are registered, so the first data it
        // produces already has a consumer.
        viewModel.bindData();
    }

    @java.lang.Override()
    public boolean onCreateOptionsMenu(@org.jetbrains.annotations.Nullable()
    android.view.Menu menu) {
        // The add entry is only offered when the view model allows creating issue sources
        if (viewModel.needCreateBtn()) {
            getMenuInflater().inflate(R.menu.pw_menu_issue_source_add, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @java.lang.Override()
    protected void onNewIntent(@org.jetbrains.annotations.Nullable()
    android.content.Intent intent) {
        super.onNewIntent(intent);
        // Lets the view model read the new intent when an existing instance of this activity is
        // reused.
        viewModel.newIntent(intent);
    }

    @java.lang.Override()
    public boolean onOptionsItemSelected(@org.jetbrains.annotations.Nullable()
    android.view.MenuItem item) {
        // A null item gives a null id, which matches no entry and falls through to the superclass.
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
        // The superclass still runs after the add entry is handled, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    public IssueSourceActivity() {
        super();
    }

    /**
     * The first call for an id does findViewById and stores the result; later calls return the
     * stored view. If the lookup gives null, the stored null reads back as a miss, so the lookup
     * is retried on the next call.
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
