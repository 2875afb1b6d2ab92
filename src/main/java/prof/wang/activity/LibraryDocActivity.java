package prof.wang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import java.util.HashMap;
import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import prof.wang.activity2.ToolbarActivity;
import prof.wang.data.LibraryHandBookItemData;
import prof.wang.viewmodel.LibraryDocViewModel;
import prof.wang.views.LibraryDocListBinder;

@Metadata(d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\u0018\0 \u00102\u00020\u0001:\u0001\u0010B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\t\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0014J\u000e\u0010\r\u001a\u00020\n2\u0006\u0010\u000e\u001a\u00020\u000fR\u001a\u0010\u0003\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\u0011", d2 = {"Lprof/wang/activity/LibraryDocActivity;", "Lprof/wang/core/activitys/BaseActionBarActivity;", "()V", "viewModel", "Lprof/wang/viewmodel/LibraryDocViewModel;", "getViewModel", "()Lprof/wang/viewmodel/LibraryDocViewModel;", "setViewModel", "(Lprof/wang/viewmodel/LibraryDocViewModel;)V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "showDocCounts", "title", "", "Companion", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class LibraryDocActivity extends ToolbarActivity {
    public LibraryDocViewModel viewModel;
    private HashMap cachedViews;

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker deafultConstructorMarker) {
            this();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(i);
        if (view == null) {
            view = findViewById(i);
            this.cachedViews.put(i, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FrameLayout mroot = new FrameLayout(this);
        setContentView(mroot);
        ReloadDocsAction reloadDocsAction = new ReloadDocsAction();
        LibraryDocListBinder listBinder = new LibraryDocListBinder(this);
        listBinder.initView(mroot);
        ViewModel viewModel2 = ViewModelProviders.of(this).get(LibraryDocViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel2, "ViewModelProviders.of(th\u2026DocViewModel::class.java)");
        this.viewModel = (LibraryDocViewModel) viewModel2;
        LibraryDocViewModel libraryDocViewModel = this.viewModel;

        Observer<List<LibraryHandBookItemData>> listObserver = new Observer<List<LibraryHandBookItemData>>() {
            @Override
            public final void onChanged(List<LibraryHandBookItemData> list) {
                listBinder.setData(list);
            }
        };
        libraryDocViewModel.getDocCounts().observe(this, listObserver);
        listBinder.setReloadAction(reloadDocsAction);
        this.setupActionBar().getTitleLog().observe(this, DocTitleLogObserver.INSTANCE);
        LibraryDocViewModel libraryDocViewModel2 = this.viewModel;

        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        libraryDocViewModel2.handleIntent(intent);
        setTitle(setupActionBar().getTitle());
    }

    public final LibraryDocViewModel setupActionBar() {
        LibraryDocViewModel libraryDocViewModel = this.viewModel;
        if (libraryDocViewModel != null) {
            return libraryDocViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    /** Asks the view model to load the documents again. */
    final class ReloadDocsAction extends Lambda implements Function0 {
        ReloadDocsAction() {
            super(0);
        }

        public final void reloadDocs() {
            LibraryDocActivity.this.setupActionBar().reload();
        }

        @Override
        public Object invoke() {
            reloadDocs();
            return Unit.INSTANCE;
        }
    }

}
