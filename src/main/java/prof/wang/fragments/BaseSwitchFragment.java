/*
 * Base for fragments that show the current team name in a checkable text view and open a team
 * switch popup when that view is tapped. After super.onViewCreated, setupClickListener attaches
 * the tap handler and then calls initSwitchView. initSwitchView fills the name from cached team
 * data, or, when nothing is cached, runs a task that fetches team info and fills the name
 * afterwards. Subclasses supply the popup's parent view and the team text view, and the popup is
 * built lazily on first use. onDestroyView clears the view cache through clearParams.
 */
package prof.wang.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.wangjiao.prof.wang.R;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import prof.wang.account.PWAccountManager;
import prof.wang.analytics.IssueEvent;
import prof.wang.analytics.TeamEvent;
import prof.wang.analytics.ZhugeEvent;
import prof.wang.core.components.CheckableTextView;
import prof.wang.core.extra.ClickableTextExtKt;
import prof.wang.fragment.BaseFragment;
import prof.wang.data.TeamData;
import prof.wang.popup.TeamChangePop;
import prof.wang.util.AsyncLambdaTask;

public abstract class BaseSwitchFragment extends BaseFragment {
    static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseSwitchFragment.class), "teamChangePop", "getTeamChangePop()Lprof/wang/popupwindows/TeamChangePop;"))};
    private HashMap findViewCache;
    /**
     * Built on the first getTeamChangePop call, so the activity and parent view are needed only
     * from that moment; later calls reuse the same popup instance.
     */
    private final Lazy teamChangePopLazy;

    public BaseSwitchFragment() {
        // Creates the team switch popup lazily, anchored to the parent view
        final class TeamChangePopFactory extends Lambda<TeamChangePop> implements Function0<TeamChangePop> {
            TeamChangePopFactory() {
                super(0);
            }

            @Override
            public final TeamChangePop invoke() {
                // The popup needs a live activity; if this runs while the fragment is detached, it
                // throws a NullPointerException instead of building the popup.
                FragmentActivity activity = BaseSwitchFragment.this.getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                // getParentView is read when the popup is created, so the subclass must have that
                // view ready by the first getTeamChangePop call.
                View parentView = BaseSwitchFragment.this.getParentView();
                return new TeamChangePop(activity, parentView, true);
            }
        }
        this.teamChangePopLazy = LazyKt.lazy(new TeamChangePopFactory());
    }

    public abstract View getParentView();

    /**
     * initSwitchView tolerates a null result and then leaves the name unset.
     */
    public abstract CheckableTextView getTeamTextView();

    /**
     * A team whose type equals "singleAccount" shows the localized pw_team_mine string instead of
     * its own name. Any other team shows getName(), and null data sets null text. The view is then
     * passed to setMaxLengthEllipsis with 22.
     */
    private final void setTeamName(TextView textView, TeamData teamData) {
        if (Intrinsics.areEqual(teamData != null ? (Object) teamData.getType() : (Object) null, (Object) "singleAccount")) {
            textView.setText(getString(R.string.pw_team_mine));
        } else {
            textView.setText(teamData != null ? teamData.getName() : null);
        }
        ClickableTextExtKt.setMaxLengthEllipsis(textView, 22);
    }

    /**
     * Forwards to the private setTeamName so the callback built inside initSwitchView can reach
     * it.
     */
    public static final void access$setTeamName(BaseSwitchFragment fragment, TextView textView, TeamData teamData) {
        fragment.setTeamName(textView, teamData);
    }

    /**
     * Returns the lazily built popup; the first call runs TeamChangePopFactory and every later
     * call gets that same object.
     */
    protected final TeamChangePop getTeamChangePop() {
        Lazy lazy = this.teamChangePopLazy;
        KProperty property = $$delegatedProperties[0];
        return (TeamChangePop) lazy.getValue();
    }

    /**
     * Uses the cached team data at once when present. Otherwise it starts a task whose work step
     * is LoggedInChecker and whose result goes to TeamInfoCallback. It does nothing when
     * getTeamTextView returns null.
     */
    public final void initSwitchView() {
        TeamData teamData = PWAccountManager.INSTANCE.getTeamDataFromCache();
        final CheckableTextView teamTextView = getTeamTextView();
        if (teamTextView != null) {
            if (teamData != null) {
                setTeamName(teamTextView, teamData);
            } else {
                // Shows the team name once the team info has been fetched in the background
                final class TeamInfoCallback extends Lambda implements Function1 {
                    TeamInfoCallback() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object result) {
                        onTeamInfoFetched((Boolean) result);
                        return Unit.INSTANCE;
                    }

                    /**
                     * The fetch result is ignored and the cache is read again. The name is set
                     * only if data is now cached and the fragment is still added, so a callback
                     * that arrives after the fragment has left its activity changes nothing.
                     */
                    public final void onTeamInfoFetched(Boolean fetched) {
                        TeamData cachedTeamData = PWAccountManager.INSTANCE.getTeamDataFromCache();
                        if (cachedTeamData != null && BaseSwitchFragment.this.isAdded()) {
                            BaseSwitchFragment.access$setTeamName(BaseSwitchFragment.this, teamTextView, cachedTeamData);
                        }
                    }
                }
                new AsyncLambdaTask<>(LoggedInChecker.INSTANCE, new TeamInfoCallback(), false, 4, null).execute2();
            }
        }
    }

    /**
     * Called from onViewCreated, so getTeamTextView must already return the subclass's view here;
     * the handler is attached before the name is filled.
     */
    private final void setupClickListener() {
        final CheckableTextView teamTextView = getTeamTextView();
        teamTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaseSwitchFragment fragment = BaseSwitchFragment.this;
                ZhugeEvent event;
                // Only MainIssueFragment and TeamFragment record a switch-team event with common
                // properties; other subclasses open the popup without tracking.
                if (fragment instanceof MainIssueFragment) {
                    IssueEvent issueEvent = new IssueEvent();
                    event = issueEvent;
                    issueEvent.switchTeam();
                    issueEvent.addCommonProperties();
                    event.track();
                } else if (fragment instanceof TeamFragment) {
                    TeamEvent teamEvent = new TeamEvent();
                    event = teamEvent;
                    teamEvent.switchTeam();
                    teamEvent.addCommonProperties();
                    event.track();
                }
                // Unchecks the team view when the popup is dismissed
                final class DismissCallback extends Lambda implements Function0 {
                    DismissCallback() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        onDismiss();
                        return Unit.INSTANCE;
                    }

                    public final void onDismiss() {
                        teamTextView.setChecked(false);
                    }
                }
                // The popup is shown with DismissCallback, then the view's checked state copies
                // getPopIsShow. The view stays checked while the popup is open, and
                // DismissCallback unchecks it when the popup closes.
                BaseSwitchFragment.this.getTeamChangePop().show(new DismissCallback());
                teamTextView.setChecked(BaseSwitchFragment.this.getTeamChangePop().getPopIsShow());
            }
        });
        initSwitchView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache after the base class has torn down the view.
        clearParams();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Runs after super so the base setup finishes before the tap handler and team name are
        // applied.
        setupClickListener();
    }

    @Override
    public void clearParams() {
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
