/*
 * A one-argument Kotlin function object that ignores the team member list it receives and posts a
 * new BlankHolderB event on the default EventBus. Callers share the single INSTANCE.
 */
package prof.wang.account;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

import prof.wang.data.TeamMemberListData;
import prof.wang.holders.BlankHolderB;

final class TeamMemberChangedNotifier extends Lambda implements Function1 {
    public static final TeamMemberChangedNotifier INSTANCE = new TeamMemberChangedNotifier();

    TeamMemberChangedNotifier() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // The cast throws ClassCastException if the argument is not a TeamMemberListData; the
        // function always returns Unit.
        publishRefresh((TeamMemberListData) o);
        return Unit.INSTANCE;
    }

    public final void publishRefresh(TeamMemberListData teamMemberListData) {
        EventBus.getDefault().post(new BlankHolderB());
    }
}
