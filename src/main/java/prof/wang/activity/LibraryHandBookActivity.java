/*
 * Shows a library handbook list with an index bar and a search bar, all inflated from a layout
 * resource. onCreate obtains the activity-scoped LibraryHandBookViewModel and attaches a
 * LibraryHandBookListBinder to the content frame. The binder receives every emitted item list, and
 * title-log messages become toasts. The launching Intent is then passed to the view model, which
 * also supplies the title and the unique id used when the search bar opens LibrarySearchActivity.
 * Views are read through findCachedView, which only finds them after setContentView.
 */
package prof.wang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.lwkandroid.widget.indexbar.IndexBar;
import com.wangjiao.prof.wang.R;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import prof.wang.ResourceIds;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.data.LibraryHandBookItemData;
import prof.wang.viewmodel.LibraryHandBookViewModel;
import prof.wang.views.LibraryHandBookListBinder;

public final class LibraryHandBookActivity extends ToolbarActivity {
    public LibraryHandBookViewModel model;
    /**
     * Id-to-View cache for findCachedView, created lazily.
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
     * Calls findViewById only when the cache has no non-null view for the id. A null result is
     * stored but looked up again on the next call.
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
        // This must come before any findCachedView call, since lookups made earlier return null.
        setContentView(R.layout.pw_activity_library_handbook);
        ViewModel viewModel2 = ViewModelProviders.of(this).get(LibraryHandBookViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel2, "ViewModelProviders.of(th\u2026ookViewModel::class.java)");
        this.model = (LibraryHandBookViewModel) viewModel2;
        LibraryHandBookListBinder listBinder = new LibraryHandBookListBinder(this, null);
        listBinder.setMUserHeader(false);
        // The frame comes from the inflated layout and is cast because initView takes a
        // FrameLayout.
        View contentLayout = findCachedView(ResourceIds.pw_library_handbook_content_fl);
        Intrinsics.checkExpressionValueIsNotNull(contentLayout, "pw_library_handbook_content_fl");
        listBinder.initView((FrameLayout) contentLayout);
        LibraryHandBookViewModel libraryHandBookViewModel = this.model;

        Observer<List<LibraryHandBookItemData>> listObserver = new Observer<List<LibraryHandBookItemData>>() {
            @Override
            public final void onChanged(List<LibraryHandBookItemData> list) {
                listBinder.setData(list);
                // The index bar and its indicator text view are passed to the binder again on
                // every update, after the new data is set.
                listBinder.setIndexBar((IndexBar) findCachedView(ResourceIds.pw_include_index_ib), (TextView) findCachedView(ResourceIds.pw_include_index_indicate_tv));
            }
        };
        // Data arrives only while this activity is at least started.
        libraryHandBookViewModel.getItemsLiveData().observe(this, listObserver);
        this.setupActionBar().getTitleLog().observe(this, HandBookTitleLogObserver.INSTANCE);
        LibraryHandBookViewModel libraryHandBookViewModel2 = this.model;

        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        libraryHandBookViewModel2.handleIntent(intent);
        setTitle(setupActionBar().getTitle());
        ((LinearLayout) findCachedView(ResourceIds.pw_include_search_click_bar_search_ll)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Passes the search type "handbook" and the view model's unique id as extras to
                // the search screen.
                Intent intent = new Intent(LibraryHandBookActivity.this, LibrarySearchActivity.class);
                intent.putExtra("search_type", "handbook");
                intent.putExtra("unique_id", LibraryHandBookActivity.this.setupActionBar().getUniqueId());
                LibraryHandBookActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Returns the model despite the name. Before onCreate assigns it, this throws
     * UninitializedPropertyAccessException rather than returning null.
     */
    public final LibraryHandBookViewModel setupActionBar() {
        LibraryHandBookViewModel libraryHandBookViewModel = this.model;
        if (libraryHandBookViewModel != null) {
            return libraryHandBookViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("model");
        throw null;
    }
}
