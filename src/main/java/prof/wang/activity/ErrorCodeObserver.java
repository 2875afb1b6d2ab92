/*
 * Shares one stateless observer that passes each integer pushed by a LiveData to DialogUtil's
 * showDefaultTip, so observers can register INSTANCE instead of creating a new one.
 */
package prof.wang.activity;

import androidx.lifecycle.Observer;

import prof.wang.utils.DialogUtil;

final class ErrorCodeObserver<T> implements Observer<Integer> {
    public static final ErrorCodeObserver INSTANCE = new ErrorCodeObserver<>();

    ErrorCodeObserver() {
    }

    @Override
    public final void onChanged(Integer num) {
        DialogUtil.DialogHelper dialogHelper = DialogUtil.Companion;
        dialogHelper.showDefaultTip(num.intValue());
    }
}
