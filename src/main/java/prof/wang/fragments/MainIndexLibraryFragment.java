/*
 * Shows the library list in a RecyclerView that is fed by a fragment-scoped MainLibraryViewModel.
 * onCreateView inflates the layout, and firstInit then does the wiring. It builds the list binder
 * over the RecyclerView and the empty frame, and observes the model's list data, toast text and
 * dialog flag. It also hooks up the search bar and the empty-view retry, and finally asks the
 * model to load. All view lookups go through an id-to-View cache that is emptied in onDestroyView.
 * The binder must exist before the list observer fires, and the view must exist before firstInit,
 * because every lookup starts from getView.
 */
package prof.wang.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;
import java.util.List;

import prof.wang.ResourceIds;
import prof.wang.activity.LibrarySearchActivity;
import prof.wang.data.LibraryItemData;
import prof.wang.dialog.LoadDialog;
import prof.wang.fragment.BaseFragment;
import prof.wang.logging.Logger;
import prof.wang.utils.DialogUtil;
import prof.wang.viewmodel.MainLibraryViewModel;
import prof.wang.views.LibraryListViewBinder;

/**
 * 书库列表节目
 */
public final class MainIndexLibraryFragment extends BaseFragment {
    /**
     * Shared factory; newInstance returns a new fragment with no arguments.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Assigned in firstInit; getModel throws if it is read before then.
     */
    public MainLibraryViewModel model;

    /**
     * Null until firstInit creates it; the list observer throws if it fires while this is still
     * null.
     */
    private LibraryListViewBinder viewBinder;

    public static final class Companion {
        private Companion() {}

        public final MainIndexLibraryFragment newInstance() {
            return new MainIndexLibraryFragment();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache drops Views from the destroyed hierarchy, so a recreated view never
        // gets stale references.
        clearFindViewByIdCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate (R.layout.pw_fragment_main_index_library, container, false);
    }

    /**
     * Maps a boxed view id to the View it found. It is created on first lookup.
     */
    private HashMap findViewCache;

    /**
     * The first call for an id searches the root view and stores the result. If the search finds
     * nothing, null is stored, and a null from get counts as a miss, so the next call searches
     * again. Returns null without caching while the fragment has no view.
     */
    public View findCachedViewById(int id) {
        if(this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }

        View view = (View)this.findViewCache.get (Integer.valueOf (id));
        if(view == null) {
            View root = this.getView ();
            if(root == null) {
                return null;
            }

            view = root.findViewById (id);
            this.findViewCache.put (Integer.valueOf (id), view);
        }

        return view;
    }

    public void clearFindViewByIdCache() {
        if(this.findViewCache != null) {
            this.findViewCache.clear();
        }

    }

    @Override
    public void firstInit() {
        super.firstInit();
        Logger.debug ("BaseFragment", "firstInit");
        FragmentActivity activity = this.getActivity();
        if(activity == null) {
            // firstInit needs an attached activity; without one this throws before anything is
            // built.
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        // The binder is stored in the field and kept in a local, so the list observer below can
        // reach it through getViewBinder.
        LibraryListViewBinder binder = this.viewBinder = new LibraryListViewBinder(activity);
        if(binder == null) {
            Intrinsics.throwNpe();
        }

        RecyclerView contentView = (RecyclerView)this.findCachedViewById (ResourceIds.pw_fragment_main_index_library_content_rv);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "pw_fragment_main_index_library_content_rv");
        FrameLayout emptyLayout = (FrameLayout)this.findCachedViewById (ResourceIds.pw_empty_fl);
        Intrinsics.checkExpressionValueIsNotNull(emptyLayout, "pw_empty_fl");
        // The binder gets both the list and the empty frame before any data is observed, so the
        // first bindView call has its targets.
        binder.initView(contentView, emptyLayout);
        // ViewModelProviders.of(this) scopes the model to this fragment, not to the activity. The
        // same instance comes back while the fragment's ViewModelStore lives.
        ViewModel viewModel = ViewModelProviders.of(this).get(MainLibraryViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…aryViewModel::class.java)");
        this.model = (MainLibraryViewModel)viewModel;
        MainLibraryViewModel currentModel = this.model;
        if(currentModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
        }

        // Each emitted list is handed to the binder. A null list throws at the check below rather
        // than reaching bindView.
        currentModel.getLibraryDatasLD().observe(this, new Observer<List<LibraryItemData>>() {
            @Override
            public final void onChanged(List<LibraryItemData> it) {
                LibraryListViewBinder currentBinder = MainIndexLibraryFragment.this.getViewBinder();
                if (currentBinder == null) {
                    Intrinsics.throwNpe();
                }

                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                currentBinder.bindView(it);
            }
        });
        currentModel = this.model;
        if(currentModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
        }

        // Toast strings from the model go to the shared observer, which shows each one.
        currentModel.getToastLD().observe(this, MessageObserver.instance);
        DialogUtil.DialogHelper dialogHelper = DialogUtil.Companion;
        FragmentActivity dialogActivity = this.getActivity();
        if(dialogActivity == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(dialogActivity, "activity!!");
        // Zero-argument callback for the dialog helper; invoking it re-runs bindData on the model
        // and returns Unit.
        final class ReloadAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                this.invokeReload();
                return Unit.INSTANCE;
            }

            public final void invokeReload() {
                MainIndexLibraryFragment.this.getModel().bindData();
            }

            ReloadAction() {
                super(0);
            }
        }

        ReloadAction reloadAction = new ReloadAction();
        // The dialog is created hidden; showing and dismissing it is driven only by the model's
        // dialog flag through LoadingObserver.
        LoadDialog loadDialog = dialogHelper.createDialogCancelByBackNotShowing(dialogActivity, reloadAction);
        currentModel = this.model;
        if(currentModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
        }

        currentModel.getDialogShowing().observe(this, new LoadingObserver(loadDialog));
        ((LinearLayout)this.findCachedViewById (ResourceIds.pw_include_search_click_bar_search_ll)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View itx) {
                Intent mIntent = new Intent(MainIndexLibraryFragment.this.getActivity(), LibrarySearchActivity.class);
                mIntent.putExtra("search_type", "doc");
                MainIndexLibraryFragment.this.startActivity(mIntent);
            }
        });
        // The retry state of the empty view is set up before any data arrives.
        this.setEmptyView();
        ((LinearLayout)this.findCachedViewById (ResourceIds.pw_list_empty_ll)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Tapping the empty layout asks the model for data again with getData(true, null).
                MainIndexLibraryFragment.this.getModel().getData(true, null);
            }
        });
        currentModel = this.model;
        if(currentModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
        }

        // Loading starts only after every observer and listener is in place.
        currentModel.bindData();
    }

    /**
     * Puts the empty area into its reload state: the layout, image and text are visible, the
     * loading image is gone, the text reads the reload-data string and the frame gets a white
     * background. The second lookup of pw_list_empty_content_tv is served from the cache.
     */
    private final void setEmptyView() {
        LinearLayout emptyLayout = (LinearLayout)this.findCachedViewById (ResourceIds.pw_list_empty_ll);
        Intrinsics.checkExpressionValueIsNotNull(emptyLayout, "pw_list_empty_ll");
        emptyLayout.setVisibility(View.VISIBLE);
        ImageView emptyImage = (ImageView)this.findCachedViewById (ResourceIds.pw_list_empty_image_iv);
        Intrinsics.checkExpressionValueIsNotNull(emptyImage, "pw_list_empty_image_iv");
        emptyImage.setVisibility(View.VISIBLE);
        TextView emptyContent = (TextView)this.findCachedViewById (ResourceIds.pw_list_empty_content_tv);
        Intrinsics.checkExpressionValueIsNotNull(emptyContent, "pw_list_empty_content_tv");
        emptyContent.setVisibility(View.VISIBLE);
        ImageView loadingImage = (ImageView)this.findCachedViewById (ResourceIds.pw_list_empty_loading_iv);
        Intrinsics.checkExpressionValueIsNotNull(loadingImage, "pw_list_empty_loading_iv");
        loadingImage.setVisibility(View.GONE);
        TextView contentText = (TextView)this.findCachedViewById (ResourceIds.pw_list_empty_content_tv);
        Intrinsics.checkExpressionValueIsNotNull(contentText, "pw_list_empty_content_tv");
        contentText.setText(this.getString(R.string.pw_library_reload_data));
        FrameLayout emptyFrame = (FrameLayout)this.findCachedViewById (ResourceIds.pw_empty_fl);
        emptyFrame.setBackgroundResource(R.color.pw_personal_white);
    }

    /**
     * Used by the click listeners and ReloadAction. It throws UninitializedPropertyAccessException
     * if called before firstInit has set model.
     */
    public final MainLibraryViewModel getModel() {
        MainLibraryViewModel currentModel = this.model;
        if(currentModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
        }

        return currentModel;
    }

    /**
     * Returns null until firstInit has run.
     */
    public final LibraryListViewBinder getViewBinder() {
        return this.viewBinder;
    }
}
