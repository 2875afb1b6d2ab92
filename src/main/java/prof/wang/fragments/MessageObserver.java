/*
 * Shared observer that shows each String emitted by a LiveData as a toast; a null value throws at
 * the check instead of showing.
 */
package prof.wang.fragments;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.utils.DialogUtil;

final class MessageObserver<T> implements Observer<String> {
    public static final MessageObserver instance = new MessageObserver();

    @Override
    public final void onChanged(String it) {
        DialogUtil.DialogHelper dialogHelper = DialogUtil.Companion;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        dialogHelper.showToast(it);
    }

    MessageObserver() {
    }
}
