/*
 * Turns the "content" array of a JSON response into a list of TeamMemberData, each built by its
 * own createData from one array element. teamList starts unset, onHttpOKJson or setTeamList fills
 * it, and getTeamList throws until one of them has run.
 */
package prof.wang.data;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import prof.wang.core.base.data.BaseJsonData;
import prof.wang.core.base.data.ReturnResult;

public final class TeamMemberListData extends BaseJsonData {

	public List<TeamMemberData> teamList;

	public TeamMemberListData(ReturnResult returnResult) {
		super(returnResult, false);
		Intrinsics.checkParameterIsNotNull(returnResult, "returnResult");
	}

	/**
	 * Throws an uninitialized-property exception instead of returning null when no list has been
	 * parsed or set.
	 */
	public final List<TeamMemberData> getTeamList() {
		List<TeamMemberData> list = teamList;
		if (list != null) {
			return list;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("teamList");
		}
		throw null;
	}

	@Override
	public void onHttpOKJson(JSONObject json) {
		Intrinsics.checkParameterIsNotNull(json, "json");
		JSONArray array = json.optJSONArray("content");
		if (array != null) {
			// Makes a fresh list on each call, so a second parse replaces earlier members rather
			// than adding to them.
			teamList = new ArrayList<>();
			int length = array.length();

			for (int i = 0; i < length; i++) {
				JSONObject it = array.optJSONObject(i);
				TeamMemberData obj = new TeamMemberData();
				// An element that is not a JSON object yields null here, and this check then
				// throws, ending the parse part way.
				Intrinsics.checkExpressionValueIsNotNull(it, "obj");
				obj.createData(it);
				List<TeamMemberData> teamList = this.teamList;
				if (teamList != null) {
					teamList.add(obj);
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("teamList");
				}
			}
		}

	}

	public final void setTeamList(List<TeamMemberData> teamList) {
		Intrinsics.checkParameterIsNotNull(teamList, "<set-?>");
		this.teamList = teamList;
	}
}
