package prof.wang.fragments;

import androidx.lifecycle.Observer;

import prof.wang.utils.DialogUtil;

// Shows messages posted by the view model as a toast.
final class ChartTextObserver<T> implements Observer<String> {
    /**
     * Stateless, so one instance serves every owner that observes error messages.
     */
    public static final ChartTextObserver instance = new ChartTextObserver();

    ChartTextObserver() {
    }

    @Override
    public final void onChanged(String message) {
        DialogUtil.DialogHelper companion = DialogUtil.companion;
        companion.showToast(message);
    }
}
