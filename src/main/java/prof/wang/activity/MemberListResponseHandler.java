/*
 * Adapts a one-argument Kotlin function to the team member list response: invoke forwards the data
 * to onListLoaded and returns Unit, so one instance, built around a loading dialog, serves as the
 * result callback of a member fetch.
 */
package prof.wang.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import prof.wang.dialog.LoadDialog;
import prof.wang.utils.DialogUtil;
import prof.wang.data.TeamMemberListData;

// 成员列表加载完成后关闭加载框，失败时给出提示
final class MemberListResponseHandler extends Lambda<Unit> implements Function1<TeamMemberListData, Unit> {
    private final LoadDialog loadDialog;

    @Override
    public Unit invoke(TeamMemberListData p0) {
        onListLoaded(p0);
        return Unit.INSTANCE;
    }

    public final void onListLoaded(@NotNull TeamMemberListData it) {
        // Dismissed before the code check, so the dialog closes on every response, including one
        // with a failing code.
        loadDialog.dismissDialog(false);
        if (it.getCode() != 200) {
            DialogUtil.Companion.showToast(it.getErrorCode());
        }
    }

    MemberListResponseHandler(LoadDialog loadDialog) {
        super(1);
        this.loadDialog = loadDialog;
    }
}
