/*
 * A zero-argument Kotlin function object that runs two steps in order: it calls
 * PWAccountManager.fetchIspsDataConst, then loads and returns the full member list synchronously
 * through MemberManager.
 */
package prof.wang.account;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import prof.wang.data.TeamMemberListData;
import prof.wang.issue2.MemberManager;

final class TeamMemberListSupplier extends Lambda<TeamMemberListData> implements Function0<TeamMemberListData> {
    public static final TeamMemberListSupplier INSTANCE = new TeamMemberListSupplier();

    TeamMemberListSupplier() {
        super(0);
    }

    @Override
    public final TeamMemberListData invoke() {
        // The result of this call is discarded. It only has to finish before the member fetch
        // starts.
        PWAccountManager.INSTANCE.fetchIspsDataConst();
        return MemberManager.INSTANCE.fetchAllMemberSync();
    }
}
