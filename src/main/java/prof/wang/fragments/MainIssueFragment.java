/*
 * Hosts the issue pages in a CustomViewPager with swiping turned off; pages change only through an
 * activity-scoped IssueViewToggleViewModel. onViewCreated first gets that model and builds an
 * IssueFilterRangeManager on the change layout and the mine-type view. A ToggleAction pushes the
 * chosen range into the model's view-type LiveData. Next it sets click listeners for scanning and
 * chart switching and observes the page index, title resource and toggle visibility. It calls
 * setUpView last. Because the model is scoped to the activity, its state is shared with anything
 * else in that activity that asks for the same class. A ToggleHolder event posted to EventBus
 * refreshes the range manager, and view lookups are cached until clearParams empties them on
 * destroy.
 */
package prof.wang.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.wangjiao.prof.wang.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import prof.wang.ResourceIds;
import prof.wang.activity.ScanActivity;
import prof.wang.adapter.IssueFragmentPagerAdapter;
import prof.wang.analytics.IssueEvent;
import prof.wang.core.components.CheckableTextView;
import prof.wang.data.IssueViewType;
import prof.wang.holders.ToggleHolder;
import prof.wang.issue2.IssueFilterRangeManager;
import prof.wang.viewmodel.IssueViewToggleViewModel;
import com.lanvalor.shareLib.view.CustomViewPager;

/**
 * 首页作业表节目
 */
public final class MainIssueFragment extends BaseSwitchFragment {
    /**
     * Shared factory; newInstance returns a new fragment with no arguments.
     */
    public static final MainIssueFragment.Companion companion = new MainIssueFragment.Companion((DefaultConstructorMarker) null);
    /**
     * Built in setUpView over the child fragment manager, so its pages are nested in this
     * fragment.
     */
    private IssueFragmentPagerAdapter fragmentPagerAdapter;
    private IssueViewToggleViewModel mainIssueViewModel;
    /**
     * Null until onViewCreated; the event handler and ToggleAction both allow for null.
     */
    private IssueFilterRangeManager issueFilterRangeManager;

    /**
     * Static accessor through which the inner callbacks read the range manager; it may return
     * null.
     */
    public static final IssueFilterRangeManager getIssueFilterRangeManager(MainIssueFragment fragment) {
        return fragment.issueFilterRangeManager;
    }

    /**
     * Throws UninitializedPropertyAccessException if onViewCreated has not yet set the model.
     */
    public static final IssueViewToggleViewModel getMainIssueViewModel(MainIssueFragment fragment) {
        IssueViewToggleViewModel viewModel = fragment.mainIssueViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainIssueViewModel");
        }

        return viewModel;
    }

    /**
     * Attaches the pager adapter. An offscreen limit of 2 keeps up to two pages on each side of
     * the current one alive, so switching does not rebuild them. Horizontal swiping is disabled,
     * so only setCurrentItem from the chart-toggle observer moves the pager.
     */
    private final void setUpView() {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        if (fragmentManager == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "fragmentManager!!");
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        this.fragmentPagerAdapter = new IssueFragmentPagerAdapter(fragmentManager, context);
        CustomViewPager pager = (CustomViewPager) this.findCachedViewById(ResourceIds.pw_issue_content_cvp);
        Intrinsics.checkExpressionValueIsNotNull(pager, "pw_issue_content_cvp");
        pager.setOffscreenPageLimit(2);
        CustomViewPager contentPager = (CustomViewPager) this.findCachedViewById(ResourceIds.pw_issue_content_cvp);
        Intrinsics.checkExpressionValueIsNotNull(contentPager, "pw_issue_content_cvp");
        contentPager.setAdapter(this.fragmentPagerAdapter);
        ((CustomViewPager) this.findCachedViewById(ResourceIds.pw_issue_content_cvp)).setHorizontalScrollEnable(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clearParams empties the view cache so that a recreated view starts fresh.
        clearParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.pw_fragment_main_issue, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        // Scoped to the activity, not the fragment, so the model outlives this view and keeps its
        // LiveData values across view recreation.
        ViewModel viewModel = ViewModelProviders.of(activity).get(IssueViewToggleViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(ac…sueViewModel::class.java]");
        this.mainIssueViewModel = (IssueViewToggleViewModel) viewModel;
        FragmentActivity rangeActivity = this.getActivity();
        if (rangeActivity == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(rangeActivity, "activity!!");
        // Recreated on every onViewCreated, so each new view gets a manager bound to its own
        // widgets.
        this.issueFilterRangeManager = new IssueFilterRangeManager(rangeActivity, true);
        IssueFilterRangeManager rangeManager = this.issueFilterRangeManager;
        if (rangeManager != null) {
            RelativeLayout changeLayout = (RelativeLayout) this.findCachedViewById(ResourceIds.pw_issue_change_rl);
            Intrinsics.checkExpressionValueIsNotNull(changeLayout, "pw_issue_change_rl");
            CheckableTextView mineTypeView = (CheckableTextView) this.findCachedViewById(ResourceIds.pw_issue_mine_type_tv);
            Intrinsics.checkExpressionValueIsNotNull(mineTypeView, "pw_issue_mine_type_tv");
            // Callback given to the range manager. It reads the current filter range and sets it
            // as the view-type value, or sets null when the manager is missing.
            final class ToggleAction extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    this.invokeToggle();
                    return Unit.INSTANCE;
                }

                public final void invokeToggle() {
                    MutableLiveData<IssueViewType> viewTypeData = MainIssueFragment.getMainIssueViewModel(MainIssueFragment.this).getViewTypeLD();
                    IssueFilterRangeManager currentManager = MainIssueFragment.getIssueFilterRangeManager(MainIssueFragment.this);
                    // MutableLiveData.setValue must run on the main thread, so the range manager
                    // has to invoke this action there.
                    viewTypeData.setValue(currentManager != null ? currentManager.getFilterRange() : null);
                }

                ToggleAction() {
                    super(0);
                }
            }

            rangeManager.applyFilterRange(changeLayout, mineTypeView, new ToggleAction());
        }

        ((ImageView) this.findCachedViewById(ResourceIds.pw_main_index_image_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                IssueEvent issueEvent = new IssueEvent();
                issueEvent.clickScan();
                issueEvent.trackEvent();
                MainIssueFragment.this.startActivity(new Intent(MainIssueFragment.this.getActivity(), ScanActivity.class));
            }
        });
        ((TextView) this.findCachedViewById(ResourceIds.change_view_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Only asks the model to switch mode; the new page index comes back through the
                // chart-toggle observer below.
                getMainIssueViewModel(MainIssueFragment.this).toggleChartMode();
            }
        });
        IssueViewToggleViewModel issueViewModel = this.mainIssueViewModel;
        if (issueViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainIssueViewModel");
        }

        // Observers tied to getViewLifecycleOwner are removed when the view is destroyed. They are
        // not called until the view lifecycle starts after onViewCreated returns, so setUpView has
        // attached the adapter before the first setCurrentItem. Example: a value of 1 moves the
        // pager to its second page.
        issueViewModel.getChartToggleLD().observe(this.getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public final void onChanged(Integer it) {
                CustomViewPager pager = (CustomViewPager) MainIssueFragment.this.findCachedViewById(ResourceIds.pw_issue_content_cvp);
                Intrinsics.checkExpressionValueIsNotNull(pager, "pw_issue_content_cvp");
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                pager.setCurrentItem(it.intValue());
            }
        });
        issueViewModel = this.mainIssueViewModel;
        if (issueViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainIssueViewModel");
        }

        issueViewModel.getTitleLD().observe(this.getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public final void onChanged(Integer it) {
                TextView changeView = (TextView) MainIssueFragment.this.findCachedViewById(ResourceIds.change_view_tv);
                Intrinsics.checkExpressionValueIsNotNull(changeView, "change_view_tv");
                Fragment fragment = MainIssueFragment.this;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                // Each value is used as a string resource id for the switch button's label.
                changeView.setText(fragment.getString(it.intValue()));
            }
        });
        issueViewModel = this.mainIssueViewModel;
        if (issueViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainIssueViewModel");
        }

        issueViewModel.getToggleVisibilityLD().observe(this.getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public final void onChanged(Integer it) {
                CheckableTextView mineTypeView = (CheckableTextView) MainIssueFragment.this.findCachedViewById(ResourceIds.pw_issue_mine_type_tv);
                Intrinsics.checkExpressionValueIsNotNull(mineTypeView, "pw_issue_mine_type_tv");
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                // Each value is passed straight to setVisibility, so it must be View.VISIBLE,
                // INVISIBLE or GONE.
                mineTypeView.setVisibility(it.intValue());
            }
        });
        // Runs after the observers are registered; see the note on the chart observer for why the
        // order is still valid.
        this.setUpView();
    }

    private HashMap findViewCache;

    /**
     * Same cache scheme as the library fragment: the id is autoboxed as the key, a miss searches
     * the root view, and null is returned without caching while there is no view.
     */
    public View findCachedViewById(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }

        {
            View view;
            View cached = (View) this.findViewCache.get(id);
            if (cached == null) {
                View root = this.getView();
                if (root == null) {
                    cached = null;
                    return cached;
                }

                view = root.findViewById(id);
                this.findViewCache.put(id, view);
            } else {
                view = cached;
            }

            cached = view;
            return cached;
        }
    }

    /**
     * Hook from BaseSwitchFragment; here it only empties the view cache.
     */
    @Override
    public void clearParams() {
        if (this.findViewCache != null) {
            this.findViewCache.clear();
        }

    }

    /**
     * Gives the base class the toolbar line view; throws if that view is not found.
     */
    @Override
    public View getParentView() {
        View toolbarLine = this.findCachedViewById(ResourceIds.pw_issue_toolbar_line);
        Intrinsics.checkExpressionValueIsNotNull(toolbarLine, "pw_issue_toolbar_line");
        return toolbarLine;
    }

    /**
     * Gives the base class the team name view; throws if that view is not found.
     */
    @Override
    public CheckableTextView getTeamTextView() {
        CheckableTextView teamNameView = (CheckableTextView) this.findCachedViewById(ResourceIds.pw_team_main_team_name_tv);
        Intrinsics.checkExpressionValueIsNotNull(teamNameView, "pw_team_main_team_name_tv");
        return teamNameView;
    }

    /**
     * Called on the main thread when a ToggleHolder is posted to EventBus while this fragment is
     * registered. Before onViewCreated has built the range manager, the event is ignored.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(ToggleHolder event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        IssueFilterRangeManager rangeManager = this.issueFilterRangeManager;
        if (rangeManager != null) {
            rangeManager.refreshVariable();
        }

    }

    public static final class Companion {
        public final MainIssueFragment newInstance() {
            return new MainIssueFragment();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
