/*
 * Shows a list of library documents on a screen whose root FrameLayout is built in code. onCreate
 * wires a LibraryDocListBinder to the activity-scoped LibraryDocViewModel. The view model's
 * document list LiveData feeds the binder, the binder's reload action calls back into the view
 * model, and title-log messages become toasts. The launching Intent is handed to the view model
 * last, and the screen title is then read from it. The view model field is assigned only in
 * onCreate, so setupActionBar and the reload action must not run before that.
 */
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import prof.wang.activity2.ToolbarActivity;
import prof.wang.data.LibraryHandBookItemData;
import prof.wang.viewmodel.LibraryDocViewModel;
import prof.wang.views.LibraryDocListBinder;

public final class LibraryDocActivity extends ToolbarActivity {
    public LibraryDocViewModel viewModel;
    /**
     * Id-to-View cache behind findCachedView, created on the first lookup.
     */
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

    /**
     * Calls findViewById only on a cache miss. A null result is stored, but because the map then
     * returns null again, the next call looks the id up afresh.
     */
    @Override
    public View findCachedView(int i) {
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
        // This frame is the whole view hierarchy, and the binder fills it with its list.
        FrameLayout mroot = new FrameLayout(this);
        setContentView(mroot);
        ReloadDocsAction reloadDocsAction = new ReloadDocsAction();
        LibraryDocListBinder listBinder = new LibraryDocListBinder(this);
        listBinder.initView(mroot);
        // The provider is scoped to this activity, so it returns the same view model instance
        // after a configuration change.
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
        // Each new list replaces the binder's data, and only while this activity is at least
        // started.
        libraryDocViewModel.getDocCounts().observe(this, listObserver);
        listBinder.setReloadAction(reloadDocsAction);
        this.setupActionBar().getTitleLog().observe(this, DocTitleLogObserver.INSTANCE);
        LibraryDocViewModel libraryDocViewModel2 = this.viewModel;

        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        // By this point both observers are registered, so values the view model posts while
        // handling the intent reach them.
        libraryDocViewModel2.handleIntent(intent);
        // The title is read only after handleIntent, so it is whatever the view model holds at
        // that point.
        setTitle(setupActionBar().getTitle());
    }

    /**
     * Returns the view model despite the name. If called before onCreate assigns it, it throws
     * UninitializedPropertyAccessException instead of returning null.
     */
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
        /**
         * Arity 0 for Kotlin's Lambda base, matching the no-argument Function0.
         */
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
