/*
 * Turns each string from an observed title-log LiveData into a toast. Because it has no fields, a
 * single static INSTANCE can be shared by every owner.
 */
package prof.wang.activity;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.utils.DialogUtil;

final class MagazineTitleLogObserver<T> implements Observer<String> {
    public static final MagazineTitleLogObserver INSTANCE = new MagazineTitleLogObserver<>();

    MagazineTitleLogObserver() {
    }

    @Override
    public final void onChanged(String str) {
        DialogUtil.DialogHelper dialogHelper = DialogUtil.Companion;
        // A null emission throws at this check, so showToast only ever receives a non-null string.
        Intrinsics.checkExpressionValueIsNotNull(str, "it");
        dialogHelper.showToast(str);
    }
}
