/*
 * Shares one stateless observer that shows each string pushed by a LiveData as a toast through
 * DialogUtil's showToast, so callers can register INSTANCE instead of a new observer.
 */
package prof.wang.activity;

import androidx.lifecycle.Observer;

import prof.wang.utils.DialogUtil;

final class MessageObserver<T> implements Observer<String> {
    public static final MessageObserver INSTANCE = new MessageObserver<>();

    MessageObserver() {
    }

    @Override
    public final void onChanged(String str) {
        DialogUtil.DialogHelper dialogHelper = DialogUtil.companion;
        dialogHelper.showToast(str);
    }
}
