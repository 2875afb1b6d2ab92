/*
 * Shows a library magazine list that the user can re-sort by creation time with a toggle button.
 * onCreate attaches a LibraryMagazineListBinder to the content frame and feeds it every item list
 * from the activity-scoped LibraryMagazineViewModel. It shows title-log messages as toasts, then
 * passes the launching Intent to the view model and takes the title from it. The click handler
 * flips orderType between 0 and 1, updates the sort label, sorts the adapter's current list in
 * place and redraws it. orderType is shared by the handler, setOrderType and setupActionBar, which
 * despite its name only returns that value.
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
import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import prof.wang.ResourceIds;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.adapter2.BaseHeaderFooterAdapter;
import prof.wang.data.LibraryMagazineItemData;
import prof.wang.viewmodel.LibraryMagazineViewModel;
import prof.wang.views.LibraryMagazineListBinder;

public final class LibraryMagazineActivity extends ToolbarActivity {
    /**
     * Assigned in onCreate and read again there after the click listener is installed.
     */
    private LibraryMagazineViewModel viewModel;
    /**
     * Sort direction, starting at 0. The click handler treats 1 as ascending and 0 as descending
     * creation time.
     */
    private int orderType;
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
     * Calls findViewById only on a cache miss. A stored null is looked up again on the next call.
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

    /**
     * There is no range check here. For example, a value of 2 makes the next click compute 1 - 2 =
     * -1. That matches neither branch, so the list is only redrawn in its current order.
     */
    public final void setOrderType(int i) {
        this.orderType = i;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pw_activity_library_magazine);
        LibraryMagazineListBinder listBinder = new LibraryMagazineListBinder(this);
        // Valid only after setContentView has inflated the layout.
        View contentLayout = findCachedView(ResourceIds.pw_library_magazine_content_fl);
        Intrinsics.checkExpressionValueIsNotNull(contentLayout, "pw_library_magazine_content_fl");
        listBinder.initView((FrameLayout) contentLayout);
        ViewModel viewModel2 = ViewModelProviders.of(this).get(LibraryMagazineViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel2, "ViewModelProviders.of(th\u2026ineViewModel::class.java)");
        this.viewModel = (LibraryMagazineViewModel) viewModel2;
        LibraryMagazineViewModel libraryMagazineViewModel = this.viewModel;

        Observer<List<LibraryMagazineItemData>> listObserver = new Observer<List<LibraryMagazineItemData>>() {
            @Override
            public final void onChanged(List<LibraryMagazineItemData> list) {
                listBinder.setData(list);
            }
        };
        // Each emitted list replaces the binder's data, and the chosen sort order is not applied
        // to it here.
        libraryMagazineViewModel.getItems().observe(this, listObserver);
        libraryMagazineViewModel.getTitleLog().observe(this, MagazineTitleLogObserver.INSTANCE);
        ((LinearLayout) findCachedView(ResourceIds.pw_library_magazine_list_sort_btn_ll)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LibraryMagazineActivity activity = LibraryMagazineActivity.this;
                // Toggles 0 to 1 and 1 to 0, so the first click after launch selects ascending
                // order.
                activity.setOrderType(1 - activity.setupActionBar());
                // Reads the value just written, not the one from before the click.
                if (LibraryMagazineActivity.this.setupActionBar() == 1) {
                    TextView textView = (TextView) findCachedView(ResourceIds.pw_library_magazine_sort_title_tv);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "pw_library_magazine_sort_title_tv");
                    textView.setText(LibraryMagazineActivity.this.getString(R.string.pw_library_magazine_sort_type_asc));
                    // The adapter's own data list is sorted, so the change appears once
                    // notifyDataSetChanged runs. A null adapter throws NullPointerException.
                    BaseHeaderFooterAdapter mAdapter = listBinder.getMAdapter();
                    if (mAdapter != null) {
                        List mDatas = mAdapter.getMDatas();
                        // Lists of zero or one item are already in order, so sorting is skipped.
                        if (mDatas.size() > 1) {
                            // Oldest first
                            CollectionsKt.sortWith(mDatas, new Comparator<LibraryMagazineItemData>() {
                                @Override
                                public final int compare(LibraryMagazineItemData first, LibraryMagazineItemData second) {
                                    // Compares createTime as integers, so times 30, 10, 20 become
                                    // 10, 20, 30. sortWith is stable, so items with equal times
                                    // keep their relative order.
                                    return ComparisonsKt.compareValues(Integer.valueOf(first.getCreateTime()), Integer.valueOf(second.getCreateTime()));
                                }
                            });
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else if (LibraryMagazineActivity.this.setupActionBar() == 0) {
                    // The descending branch mirrors the ascending one, with the label and
                    // comparator reversed.
                    TextView textView2 = (TextView) findCachedView(ResourceIds.pw_library_magazine_sort_title_tv);
                    Intrinsics.checkExpressionValueIsNotNull(textView2, "pw_library_magazine_sort_title_tv");
                    textView2.setText(LibraryMagazineActivity.this.getString(R.string.pw_library_magazine_sort_type_desc));
                    BaseHeaderFooterAdapter mAdapter2 = listBinder.getMAdapter();
                    if (mAdapter2 != null) {
                        List mDatas2 = mAdapter2.getMDatas();
                        if (mDatas2.size() > 1) {
                            // Newest first
                            CollectionsKt.sortWith(mDatas2, new Comparator<LibraryMagazineItemData>() {
                                @Override
                                public final int compare(LibraryMagazineItemData first, LibraryMagazineItemData second) {
                                    // The arguments are swapped, so times 10, 30, 20 become 30,
                                    // 20, 10.
                                    return ComparisonsKt.compareValues(Integer.valueOf(second.getCreateTime()), Integer.valueOf(first.getCreateTime()));
                                }
                            });
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                // Runs after either branch, and also when orderType matched neither.
                RecyclerView.Adapter adapter = listBinder.getMAdapter();
                if (adapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Redraws every row, since the whole order may have changed.
                adapter.notifyDataSetChanged();
            }
        });
        LibraryMagazineViewModel libraryMagazineViewModel2 = this.viewModel;

        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        libraryMagazineViewModel2.handleIntent(intent);
        // The title is read from the view model only after it has handled the intent.
        setTitle(libraryMagazineViewModel2.getTitle());
    }

    /**
     * Returns the current orderType, either the value set by the click handler or the one set
     * through setOrderType.
     */
    public final int setupActionBar() {
        return this.orderType;
    }
}
