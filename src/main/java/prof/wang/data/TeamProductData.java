/*
 * Reads a team's product codes from a JSON response. The code of the "CloudCare" object under
 * "content" goes to typeCode, and each entry of the "managed" array becomes a child
 * TeamProductData holding only its own code. Children are built with the no-argument constructor
 * and are never parsed themselves, so their manageds stays null. typeName is set only through its
 * setter.
 */
package prof.wang.data;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import prof.wang.core.base.data.BaseJsonData;
import prof.wang.core.base.data.ReturnResult;

public final class TeamProductData extends BaseJsonData {

	public static final prof.wang.data.TeamProductData.Companion Companion = new prof.wang.data.TeamProductData.Companion((DefaultConstructorMarker) null);
	/**
	 * Code strings that a typeCode may be compared against; parsing stores whatever the response
	 * holds and checks it against none of them.
	 */
	public static final String CODE_CLOUD_1 = "CloudCare_1";
	public static final String CODE_CLOUD_2 = "CloudCare_2";
	public static final String CODE_CLOUD_3 = "CloudCare_3";
	public static final String CODE_DEFAULT = "CloudCare_default";
	public static final String CODE_MANAGED_ENTERPRISE = "managed_enterprise";
	public static final String CODE_MANAGED_STORAGE = "managed_hybrid_storage";
	public static final String CODE_MANAGED_NETWORK = "managed_hybrid_network";
	public static final String CODE_MANAGED_SAP = "managed_sap";
	public static final String CODE_MANAGED_DATAV = "managed_datav";
	private String typeCode;
	private String typeName;
	private List<prof.wang.data.TeamProductData> manageds;

	public TeamProductData() {
		this(new ReturnResult(""));
	}

	public TeamProductData(ReturnResult result) {
		super(result, false);
		Intrinsics.checkParameterIsNotNull(result, "result");
	}

	public final String getTypeCode() {
		return this.typeCode;
	}

	public final void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public final String getTypeName() {
		return this.typeName;
	}

	public final void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public final List<prof.wang.data.TeamProductData> getManageds() {
		return this.manageds;
	}

	public final void setManageds(List<prof.wang.data.TeamProductData> manageds) {
		this.manageds = manageds;
	}

	@Override
	public void onHttpOKJson(JSONObject json) {
		Intrinsics.checkParameterIsNotNull(json, "json");
		// With no "content" object nothing changes, so typeCode and manageds keep their earlier
		// values, which are null on a new instance.
		JSONObject cloudCare = json.optJSONObject("content");
		if (cloudCare != null) {
			JSONObject CloudCare = cloudCare.optJSONObject("CloudCare");
			if (CloudCare != null) {
				// optString gives an empty string when "code" is absent.
				typeCode = CloudCare.optString("code");
			}
			JSONArray managed = cloudCare.optJSONArray("managed");
			if (managed != null) {
				this.manageds = new ArrayList<>();
				int length = managed.length();
				for (int i = 0; i < length; i++) {
					JSONObject it = managed.optJSONObject(i);
					TeamProductData obj = new TeamProductData();
					// A non-object element still adds a child, only with a null code. For managed
					// [{"code":"managed_sap"}, 7] the list gets two entries, with codes
					// "managed_sap" and null.
					if (it != null) {
						obj.setTypeCode(it.optString("code"));
					}
					List<TeamProductData> list = this.manageds;
					if (list != null) {
						list.add(obj);
					}
				}
			}
		}
	}

	public static final class Companion {

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
