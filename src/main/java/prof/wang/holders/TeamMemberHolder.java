/*
 * Holds one TeamMemberData, possibly null, set once and returned by getMember.
 */
package prof.wang.holders;

import prof.wang.data.TeamMemberData;

public final class TeamMemberHolder {
    private final TeamMemberData member;

    public TeamMemberHolder(TeamMemberData teamMemberData) {
        this.member = teamMemberData;
    }

    public final TeamMemberData getMember() {
        return this.member;
    }
}
