/*
 * Shows the loading dialog when the observed Boolean is true and dismisses it with its default
 * argument when it is false.
 */
package prof.wang.fragments;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.dialog.LoadDialog;

final class LoadingObserver<T> implements Observer<Boolean> {
    final LoadDialog loadDialog;

    LoadingObserver(LoadDialog dialog) {
        this.loadDialog = dialog;
    }

    @Override
    public final void onChanged(Boolean it) {
        // A null value throws here instead of being treated as false.
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        if(it.booleanValue()) {
            loadDialog.showLoadDialog();
        } else {
            // mask 1: dismissDialog is called with its default argument
            LoadDialog.dismissDialog$default(this.loadDialog, false, 1, null);
        }

    }
}
