/*
 * Returns the chat name unchanged unless it is empty. An empty name is replaced by a localized
 * default: origin "staff" gets the expert default, any other origin gets the user default. The
 * name must not be null.
 */
package prof.wang.issue2;

import com.wangjiao.prof.wang.R;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.PWApplication;

public final class IssueChatNameHelper {
	/**
	 * 名称为空时返回默认的群聊名称
	 */
	public final String getDefaultChatName(String name, String origin) {
		String temporaryName = name;
		if (temporaryName.length() == 0) {
			temporaryName = PWApplication.Companion.getInstance().getString(Intrinsics.areEqual(origin, "staff")?R.string.pw_issue_chat_default_name_expert:R.string.pw_issue_chat_default_name_user);
		}
		return temporaryName;
	}
}
