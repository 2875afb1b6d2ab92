/*
 * Shared observer that shows each message from the view model as a toast through DialogUtil. A
 * null message makes the not-null check throw.
 */
package prof.wang.activity;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.utils.DialogUtil;

final class ToastMessageObserver<T>
implements Observer<String> {
    public static final ToastMessageObserver INSTANCE = new ToastMessageObserver();

    @Override
    public final void onChanged(String message) {
        DialogUtil.DialogHelper dialogHelper = DialogUtil.companion;
        Intrinsics.checkExpressionValueIsNotNull((Object)message, "it");
        dialogHelper.showToast(message);
    }
}
