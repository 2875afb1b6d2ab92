/*
 * Lists buy records in a pull-to-refresh list whose data comes from CCPlusBuyRecordViewModel.
 * onCreate builds the layout in code and attaches a BookRecordListBinder. It then links the
 * binder's refresh and load-more actions to the view model. Finally it observes the view model's
 * toast, full-list and refresh-list LiveData and starts the first refresh. The view model must be
 * assigned before any callback reads it.
 */
package prof.wang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import prof.wang.activity2.ToolbarActivity;
import prof.wang.util.ViewUtils;
import prof.wang.views.BookRecordListBinder;
import prof.wang.views.BottomRefreshHelper;
import prof.wang.viewmodel.CCPlusBuyRecordViewModel;

public final class CCPlusBuyRecordActivity
extends ToolbarActivity {
    private HashMap findViewCache;
    /**
     * Assigned in onCreate. Reading it through getViewModel before then throws
     * UninitializedPropertyAccessException.
     */
    public CCPlusBuyRecordViewModel viewModel;

    @Override
    public View findCachedView(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View)this.findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * Used by the refresh and load-more callbacks, which run only after onCreate has set the
     * field.
     */
    public final CCPlusBuyRecordViewModel getViewModel() {
        CCPlusBuyRecordViewModel cCPlusBuyRecordViewModel = this.viewModel;
        if (cCPlusBuyRecordViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        return cCPlusBuyRecordViewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(com.wangjiao.prof.wang.R.string.pw_cc_plus_buy_record);
        // There is no layout resource: a bare FrameLayout with 12dp of top padding hosts the
        // binder's views.
        FrameLayout frameLayout = new FrameLayout(this);
        this.setContentView(frameLayout);
        frameLayout.setPadding(0, ViewUtils.Companion.dp2px(this, 12.0f), 0, 0);
        final BookRecordListBinder bookRecordListBinder = new BookRecordListBinder(this);
        bookRecordListBinder.attachTo(frameLayout);
        // ViewModelProviders returns the same view model instance for this activity across
        // configuration changes, so loaded records survive rotation.
        ViewModel providedModel = ViewModelProviders.of(this).get(CCPlusBuyRecordViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(providedModel, "ViewModelProviders.of(th\u2026ordViewModel::class.java)");
        this.viewModel = (CCPlusBuyRecordViewModel)providedModel;
        // Function0 for the binder's refresh action. Each call asks the view model to reload from
        // the start.
        final class RefreshCallback extends Lambda implements Function0 {
            RefreshCallback() {
                super(0);
            }

            @Override
            public Object invoke() {
                this.refreshRecords();
                return Unit.INSTANCE;
            }

            public final void refreshRecords() {
                CCPlusBuyRecordActivity.this.getViewModel().refresh();
            }
        }
        bookRecordListBinder.setOnRefreshAction(new RefreshCallback());
        // Reaching the bottom of the list asks the view model for the next page.
        bookRecordListBinder.setOnLoadMoreListener(new BottomRefreshHelper.OnLoadMoreListener(){

            @Override
            public void onLoadMore() {
                CCPlusBuyRecordActivity.this.getViewModel().loadMore();
            }
        });
        CCPlusBuyRecordViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // All three observers are tied to this activity's lifecycle and receive updates only while
        // it is started. Toasts go to the shared ToastMessageObserver. Whole-list updates go to
        // RecordListObserver and refresh results go to RefreshRecordListObserver, both bound to
        // the same binder.
        model.getToastMessage().observe(this, ToastMessageObserver.INSTANCE);
        model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        model.getRecordList().observe(this, new RecordListObserver(bookRecordListBinder));
        model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        model.getRefreshRecordList().observe(this, new RefreshRecordListObserver(bookRecordListBinder));
        model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Starts the first load after every observer is attached.
        model.refresh();
    }

}
