/*
 * Shows each string emitted by an observed LiveData as a toast through DialogUtil. The observer
 * keeps no state, so one shared INSTANCE serves every screen.
 */
package prof.wang.activity;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.utils.DialogUtil;

final class DocTitleLogObserver<T> implements Observer<String> {
    public static final DocTitleLogObserver INSTANCE = new DocTitleLogObserver<>();

    DocTitleLogObserver() {
    }

    @Override
    public final void onChanged(String str) {
        DialogUtil.DialogHelper dialogHelper = DialogUtil.Companion;
        // If the emitted value is null, this throws before any toast is shown.
        Intrinsics.checkExpressionValueIsNotNull(str, "it");
        dialogHelper.showToast(str);
    }
}
