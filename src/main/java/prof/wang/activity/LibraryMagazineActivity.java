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

import kotlin.Metadata;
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

@Metadata(d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00132\u00020\u0001:\u0001\u0013B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u000f\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0014R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u001a\u0010\u0007\u001a\u00020\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR\u000e\u0010\r\u001a\u00020\u000eX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014", d2 = {"Lprof/wang/activity/LibraryMagazineActivity;", "Lprof/wang/core/activitys/BaseActionBarActivity;", "()V", "LOG_TAG", "", "getLOG_TAG", "()Ljava/lang/String;", "orderType", "", "getOrderType", "()I", "setOrderType", "(I)V", "viewModel", "Lprof/wang/viewmodel/LibraryMagazineViewModel;", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class LibraryMagazineActivity extends ToolbarActivity {
    private LibraryMagazineViewModel viewModel;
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

    public final void setOrderType(int i) {
        this.orderType = i;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pw_activity_library_magazine);
        LibraryMagazineListBinder listBinder = new LibraryMagazineListBinder(this);
        View contentLayout = _$_findCachedViewById(ResourceIds.pw_library_magazine_content_fl);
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
        libraryMagazineViewModel.getItems().observe(this, listObserver);
        libraryMagazineViewModel.getTitleLog().observe(this, MagazineTitleLogObserver.INSTANCE);
        ((LinearLayout) _$_findCachedViewById(ResourceIds.pw_library_magazine_list_sort_btn_ll)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LibraryMagazineActivity activity = LibraryMagazineActivity.this;
                activity.setOrderType(1 - activity.setupActionBar());
                if (LibraryMagazineActivity.this.setupActionBar() == 1) {
                    TextView textView = (TextView) _$_findCachedViewById(ResourceIds.pw_library_magazine_sort_title_tv);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "pw_library_magazine_sort_title_tv");
                    textView.setText(LibraryMagazineActivity.this.getString(R.string.pw_library_magazine_sort_type_asc));
                    BaseHeaderFooterAdapter mAdapter = listBinder.getMAdapter();
                    if (mAdapter != null) {
                        List mDatas = mAdapter.getMDatas();
                        if (mDatas.size() > 1) {
                            // Oldest first
                            CollectionsKt.sortWith(mDatas, new Comparator<LibraryMagazineItemData>() {
                                @Override
                                public final int compare(LibraryMagazineItemData first, LibraryMagazineItemData second) {
                                    return ComparisonsKt.compareValues(Integer.valueOf(first.getCreateTime()), Integer.valueOf(second.getCreateTime()));
                                }
                            });
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else if (LibraryMagazineActivity.this.setupActionBar() == 0) {
                    TextView textView2 = (TextView) _$_findCachedViewById(ResourceIds.pw_library_magazine_sort_title_tv);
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
                                    return ComparisonsKt.compareValues(Integer.valueOf(second.getCreateTime()), Integer.valueOf(first.getCreateTime()));
                                }
                            });
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                RecyclerView.Adapter adapter = listBinder.getMAdapter();
                if (adapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                adapter.notifyDataSetChanged();
            }
        });
        LibraryMagazineViewModel libraryMagazineViewModel2 = this.viewModel;

        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        libraryMagazineViewModel2.handleIntent(intent);
        setTitle(libraryMagazineViewModel2.getTitle());
    }

    public final int setupActionBar() {
        return this.orderType;
    }
}
