/*
 * Turns every string posted to an observed title-log LiveData into a toast. The class holds no
 * state, so its static INSTANCE can be reused by any observer owner.
 */
package prof.wang.activity;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.utils.DialogUtil;

final class HandBookTitleLogObserver<T> implements Observer<String> {
    public static final HandBookTitleLogObserver INSTANCE = new HandBookTitleLogObserver<>();

    HandBookTitleLogObserver() {
    }

    @Override
    public final void onChanged(String str) {
        DialogUtil.DialogHelper dialogHelper = DialogUtil.Companion;
        // A null emission throws here, so a toast is only ever shown for a real string.
        Intrinsics.checkExpressionValueIsNotNull(str, "it");
        dialogHelper.showToast(str);
    }
}
