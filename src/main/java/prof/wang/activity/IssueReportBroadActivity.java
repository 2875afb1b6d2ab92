package prof.wang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import prof.wang.activity2.ToolbarActivity;
import prof.wang.dialog.LoadDialog;
import prof.wang.utils.DialogUtil;
import prof.wang.data.IssueItemData;
import prof.wang.data.IssueSubType;
import prof.wang.viewmodel.IssueReportBroadViewModel;
import prof.wang.views.BaseRefreshRecycleViewListBinder;
import prof.wang.views.BottomRefreshHelper;
import prof.wang.views.IssueReportBroadBinder;

public final class IssueReportBroadActivity extends ToolbarActivity {
    public static final Companion Companion = new Companion();
    public BaseRefreshRecycleViewListBinder<IssueItemData> issueReportBinder;
    private FrameLayout contentView;
    public IssueReportBroadViewModel issueReportBroadViewModel;
    private LoadDialog dialog;
    private HashMap findViewCache;

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, IssueSubType issueSubType) {
            Intent intent = new Intent(context, IssueReportBroadActivity.class);
            intent.putExtra("extra_type", issueSubType.getValue());
            context.startActivity(intent);
        }
    }

    @Override
    public View findCachedView(int i) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public final BaseRefreshRecycleViewListBinder<IssueItemData> getIssueReportBinder() {
        BaseRefreshRecycleViewListBinder<IssueItemData> baseRefreshRecycleViewListBinder = this.issueReportBinder;
        if (baseRefreshRecycleViewListBinder != null) {
            return baseRefreshRecycleViewListBinder;
        }
        Intrinsics.throwUninitializedPropertyAccessException("issueReportBinder");
        throw null;
    }

    public final IssueReportBroadViewModel getIssueReportBroadViewModel() {
        IssueReportBroadViewModel issueReportBroadViewModel = this.issueReportBroadViewModel;
        if (issueReportBroadViewModel != null) {
            return issueReportBroadViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("issueReportBroadViewModel");
        throw null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.contentView = new FrameLayout(this);
        FrameLayout frameLayout = this.contentView;
        if (frameLayout == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        setContentView(frameLayout);
        this.dialog = DialogUtil.companion.createDialogCancelByBackNotShowing(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                IssueReportBroadActivity.this.getIssueReportBroadViewModel().clearEntries();
                return Unit.INSTANCE;
            }
        });
        ViewModel viewModel = ViewModelProviders.of(this).get(IssueReportBroadViewModel.class);
        this.issueReportBroadViewModel = (IssueReportBroadViewModel) viewModel;
        IssueReportBroadViewModel issueReportBroadViewModel = this.issueReportBroadViewModel;
        if (issueReportBroadViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("issueReportBroadViewModel");
            throw null;
        }
        issueReportBroadViewModel.initData(getIntent());
        issueReportBroadViewModel = this.issueReportBroadViewModel;
        if (issueReportBroadViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("issueReportBroadViewModel");
            throw null;
        }
        issueReportBroadViewModel.getTitleLD().observe(this, new Observer<Integer>() {
            @Override
            public final void onChanged(Integer titleRes) {
                Activity activity = IssueReportBroadActivity.this;
                activity.setTitle(activity.getString(titleRes.intValue()));
            }
        });
        issueReportBroadViewModel = this.issueReportBroadViewModel;
        if (issueReportBroadViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("issueReportBroadViewModel");
            throw null;
        }
        issueReportBroadViewModel.getDialogLD().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean show) {
                if (show) {
                    LoadDialog loadDialog = IssueReportBroadActivity.this.dialog;
                    if (loadDialog != null) {
                        loadDialog.showLoadDialog();
                    }
                } else {
                    LoadDialog loadDialog = IssueReportBroadActivity.this.dialog;
                    if (loadDialog != null) {
                        // dismisses with the default argument
                        LoadDialog.dismissDialog$default(loadDialog, false, 1, null);
                    }
                }
            }
        });
        issueReportBroadViewModel = this.issueReportBroadViewModel;
        if (issueReportBroadViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("issueReportBroadViewModel");
            throw null;
        }
        issueReportBroadViewModel.getAppendDataLD().observe(this, new Observer<List<IssueItemData>>() {
            @Override
            public final void onChanged(List<IssueItemData> list) {
                BaseRefreshRecycleViewListBinder<IssueItemData> binder = IssueReportBroadActivity.this.getIssueReportBinder();
                binder.setData(list);
            }
        });
        issueReportBroadViewModel = this.issueReportBroadViewModel;
        if (issueReportBroadViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("issueReportBroadViewModel");
            throw null;
        }
        issueReportBroadViewModel.getRefreshDataLD().observe(this, new Observer<List<IssueItemData>>() {
            @Override
            public final void onChanged(List<IssueItemData> list) {
                BaseRefreshRecycleViewListBinder<IssueItemData> binder = IssueReportBroadActivity.this.getIssueReportBinder();
                binder.refreshData(list);
            }
        });
        this.issueReportBinder = new IssueReportBroadBinder(this);
        BaseRefreshRecycleViewListBinder<IssueItemData> baseRefreshRecycleViewListBinder = this.issueReportBinder;
        if (baseRefreshRecycleViewListBinder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("issueReportBinder");
            throw null;
        }
        FrameLayout frameLayout2 = this.contentView;
        if (frameLayout2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        baseRefreshRecycleViewListBinder.initView(frameLayout2);
        baseRefreshRecycleViewListBinder = this.issueReportBinder;
        if (baseRefreshRecycleViewListBinder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("issueReportBinder");
            throw null;
        }
        baseRefreshRecycleViewListBinder.setOnLoadMoreListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                IssueReportBroadActivity.this.getIssueReportBroadViewModel().requestReportData(false);
                return Unit.INSTANCE;
            }
        });
        baseRefreshRecycleViewListBinder = this.issueReportBinder;
        if (baseRefreshRecycleViewListBinder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("issueReportBinder");
            throw null;
        }
        baseRefreshRecycleViewListBinder.setItemClickListener(new BottomRefreshHelper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                IssueReportBroadActivity.this.getIssueReportBroadViewModel().requestReportData(true);
            }
        });
    }
}
