/*
 * Holds one user's profile read from the "content" object of a JSON response: id, disabled flag,
 * contact and name strings, timestamps and an optional avatar tag. onHttpOKJson fills every field
 * except tags in one pass, using an empty object when "content" is missing, so afterwards each
 * string getter returns at least an empty string. Before that pass, or after a public field is set
 * to null directly, the string getters throw instead of returning null.
 */
package prof.wang.data;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import prof.wang.core.base.data.BaseJsonData;
import prof.wang.core.base.data.ReturnResult;

public final class UserData extends BaseJsonData {

	public static final prof.wang.data.UserData.Companion Companion = new prof.wang.data.UserData.Companion((DefaultConstructorMarker) null);
	/**
	 * Member-type codes; nothing in this class refers to them.
	 */
	public static final int MEMBER_TYPE_PERSONAL_USER = 0;
	public static final int MEMBER_TYPE_INVALID = -1;
	public static final int MEMBER_TYPE_MEMBER_USER = 1;
	public static final int MEMBER_TYPE_PRIMARY_USER = 2;
	private String id;
	/**
	 * Boxed so it stays null until parsed; after parsing it is never null.
	 */
	private Boolean isDisable;
	/**
	 * Public, so code can assign null directly and skip the setter's null check, and getMobile
	 * then throws. The same holds for the five public fields below.
	 */
	public String mobile;
	public String name;
	public String username;
	public String createTime;
	public String updateTime;
	public String email;
	private prof.wang.data.UserData.Tags tags;

	public UserData(ReturnResult returnResult) {
		super(returnResult, false);
		Intrinsics.checkParameterIsNotNull(returnResult, "returnResult");
	}

	public final String getId() {
		return this.id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final Boolean isDisable() {
		return this.isDisable;
	}

	public final void setDisable(Boolean isDisable) {
		this.isDisable = isDisable;
	}

	/**
	 * Returns the field or throws an uninitialized-property exception; it never returns null.
	 */
	public final String getMobile() {
		String value = this.mobile;
		if (value != null) {
			return value;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("mobile");
			throw null;
		}
	}

	/**
	 * Rejects null with an exception through the Kotlin null check.
	 */
	public final void setMobile(String mobile) {
		Intrinsics.checkParameterIsNotNull(mobile, "<set-?>");
		this.mobile = mobile;
	}

	public final String getName() {
		String value = this.name;
		if (value != null) {
			return value;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("name");
			throw null;
		}
	}

	public final void setName(String name) {
		Intrinsics.checkParameterIsNotNull(name, "<set-?>");
		this.name = name;
	}

	public final String getUsername() {
		String value = this.username;
		if (value != null) {
			return value;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("username");
			throw null;
		}
	}

	public final void setUsername(String username) {
		Intrinsics.checkParameterIsNotNull(username, "<set-?>");
		this.username = username;
	}

	public final String getCreateTime() {
		String value = this.createTime;
		if (value != null) {
			return value;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("createTime");
			throw null;
		}
	}

	public final void setCreateTime(String createTime) {
		Intrinsics.checkParameterIsNotNull(createTime, "<set-?>");
		this.createTime = createTime;
	}

	public final String getUpdateTime() {
		String value = this.updateTime;
		if (value != null) {
			return value;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("updateTime");
			throw null;
		}
	}

	public final void setUpdateTime(String updateTime) {
		Intrinsics.checkParameterIsNotNull(updateTime, "<set-?>");
		this.updateTime = updateTime;
	}

	public final String getEmail() {
		String value = this.email;
		if (value != null) {
			return value;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("email");
			throw null;
		}
	}

	public final void setEmail(String email) {
		Intrinsics.checkParameterIsNotNull(email, "<set-?>");
		this.email = email;
	}

	public final prof.wang.data.UserData.Tags getTags() {
		return this.tags;
	}

	public final void setTags(prof.wang.data.UserData.Tags tags) {
		this.tags = tags;
	}

	@Override
	public void onHttpOKJson(JSONObject json) {
		Intrinsics.checkParameterIsNotNull(json, "json");
		JSONObject data = json.optJSONObject("content");
		if (data == null) {
			// Substituting an empty object keeps the reads below uniform. With no "content", each
			// string field becomes "" and isDisable becomes false, instead of staying unset.
			data = new JSONObject();
		}
		this.id = data.optString("id");
		// Reads the key "isDisabled"; optBoolean gives false when the key is missing.
		this.isDisable = Boolean.valueOf(data.optBoolean("isDisabled"));
		String value = data.optString("mobile");
		// org.json optString returns "" for a missing key, so this check does not fail on absent
		// fields.
		Intrinsics.checkExpressionValueIsNotNull(value, "data.optString(\"mobile\")");
		this.mobile = value;
		value = data.optString("name");
		Intrinsics.checkExpressionValueIsNotNull(value, "data.optString(\"name\")");
		this.name = value;
		value = data.optString("username");
		Intrinsics.checkExpressionValueIsNotNull(value, "data.optString(\"username\")");
		this.username = value;
		value = data.optString("createTime");
		Intrinsics.checkExpressionValueIsNotNull(value, "data.optString(\"createTime\")");
		this.createTime = value;
		value = data.optString("updateTime");
		Intrinsics.checkExpressionValueIsNotNull(value, "data.optString(\"updateTime\")");
		this.updateTime = value;
		value = data.optString("email");
		Intrinsics.checkExpressionValueIsNotNull(value, "data.optString(\"email\")");
		this.email = value;
		JSONObject tags = data.optJSONObject("tags");
		// Without a "tags" object the previous tags value is kept, which is null on a new
		// instance, so getTags callers must handle null.
		if (tags != null) {
			this.tags = new prof.wang.data.UserData.Tags(tags.optString("pwAvatar"));
		}
	}
	/**
	 * Wraps the avatar string from the "tags" object; a missing "pwAvatar" key gives an empty
	 * string.
	 */
	public final static class Tags {

		private String pwAvatar;

		public Tags(String pwAvatar) {
			this.pwAvatar = pwAvatar;
		}

		public final String getPwAvatar() {
			return pwAvatar;
		}

		public final void setPwAvatar(String pwAvatar) {
			this.pwAvatar = pwAvatar;
		}
	}

	public final static class Companion {

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
