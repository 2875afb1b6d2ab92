/*
 * Shows short toasts through the application context, message dialogs and back-cancellable loading
 * dialogs. The DialogUtil static methods forward to the static methods of DialogHelper, and
 * several different names end in the same plain toast. The loading dialog is built in one place,
 * createDialogCancelByBackNotShowing. The showing variants and the mask-taking overloads all lead
 * to that method and then show the dialog.
 */
package prof.wang.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import prof.wang.PWApplication;
import prof.wang.dialog.CommonDialogBuilder;
import prof.wang.dialog.LoadDialog;

/**
 * 说明：吐司与加载框工具类。静态调用、Companion、companion 与 DialogHelper 指向同一组实现。
 */
public final class DialogUtil {
    /**
     * One instance serves both field names, so Companion == companion by identity.
     */
    public static final DialogHelper Companion = new DialogHelper();
    public static final DialogHelper companion = Companion;

    private DialogUtil() {
    }

    public static void showToast(String text) {
        DialogHelper.showToast(text);
    }

    /**
     * Both this method and showGravityToast place the toast at the given gravity with zero
     * offsets.
     */
    public static void showToast(String text, int gravity) {
        DialogHelper.showToast(text, gravity);
    }

    public static void showToastRes(int textRes) {
        DialogHelper.showDefaultTip(textRes);
    }

    public static void showGravityToast(String text, int gravity) {
        DialogHelper.showToast(text, gravity);
    }

    public static void showErrorToast(String text) {
        // showErrorToast, showSuccessTip, showFailTip and showMessage all give the same short
        // toast with no gravity; the names do not change how it looks.
        DialogHelper.showToast(text);
    }

    public static void showSuccessTip(String text) {
        DialogHelper.showToast(text);
    }

    public static void showFailTip(String text) {
        DialogHelper.showToast(text);
    }

    public static void showMessage(String text) {
        DialogHelper.showToast(text);
    }

    public static void showDefaultTip(int textRes) {
        DialogHelper.showDefaultTip(textRes);
    }

    public static void showEasyMessage(Context context, String message) {
        DialogHelper.showEasyMessage(context, message, null);
    }

    public static void showEasyMessage(Context context, int messageRes) {
        // The resource is resolved through the caller's context, not the application.
        DialogHelper.showEasyMessage(context, context.getString(messageRes), null);
    }

    public static void showEasyMessage(Context context, int messageRes, DialogInterface.OnDismissListener listener) {
        DialogHelper.showEasyMessage(context, context.getString(messageRes), listener);
    }

    public static void showMessageDialog(Context context, int messageRes, DialogInterface.OnDismissListener listener) {
        // This is the same as the three-argument showEasyMessage.
        DialogHelper.showEasyMessage(context, context.getString(messageRes), listener);
    }

    public static LoadDialog createDialogCancelByBack(Context context, Function0<Unit> cancel) {
        // The dialog is shown before it is returned.
        return DialogHelper.createDialogCancelByBack(context, cancel, "");
    }

    public static LoadDialog createDialogCancelByBackNotShowing(Context context, Function0<Unit> cancel) {
        // The caller must show this dialog itself; the back-key handling is already attached.
        return DialogHelper.createDialogCancelByBackNotShowing(context, cancel, "");
    }

    /**
     * The helpers themselves; DialogUtil.Companion and DialogUtil.companion are instances of it.
     */
    public static final class DialogHelper {
        private DialogHelper() {
        }

        public static void showToast(String text) {
            // The application instance is used, so no Activity is needed and the toast does not
            // depend on any screen's lifecycle.
            Toast.makeText(PWApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
        }

        public static void showToast(String text, int gravity) {
            Toast toast = Toast.makeText(PWApplication.getInstance(), text, Toast.LENGTH_SHORT);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }

        public static void showGravityToast(String text, int gravity) {
            showToast(text, gravity);
        }

        public static void showErrorToast(String text) {
            showToast(text);
        }

        public static void showMessage(String text) {
            showToast(text);
        }

        public static void showDefaultTip(int textRes) {
            // The resource is resolved through the application context.
            showToast(PWApplication.getInstance().getString(textRes));
        }

        public static void showEasyMessage(Context context, int messageRes, DialogInterface.OnDismissListener listener) {
            showEasyMessage(context, context.getString(messageRes), listener);
        }

        /**
         * A message with one confirming button; listener, when given, runs once the dialog is gone.
         */
        public static void showEasyMessage(Context context, String message, DialogInterface.OnDismissListener listener) {
            CommonDialogBuilder builder = new CommonDialogBuilder(context).setMessage(message).setPositiveButton("");
            // Without a listener, no dismiss listener is set on the builder.
            if (listener != null) {
                builder.setOnDismissListener(listener);
            }
            builder.build().show();
        }

        public static LoadDialog createDialogCancelByBack(Context context, Function0<Unit> cancel) {
            return createDialogCancelByBack(context, cancel, "");
        }

        /**
         * A loading dialog that is shown at once; the back key dismisses it and runs cancel.
         */
        public static LoadDialog createDialogCancelByBack(Context context, Function0<Unit> cancel, String tip) {
            // The back-key handling is attached before the dialog is shown, so a back press right
            // after it appears is already handled.
            LoadDialog dialog = createDialogCancelByBackNotShowing(context, cancel, tip);
            dialog.showLoadDialog();
            return dialog;
        }

        public static LoadDialog createDialogCancelByBackNotShowing(Context context, Function0<Unit> cancel) {
            return createDialogCancelByBackNotShowing(context, cancel, "");
        }

        public static LoadDialog createDialogCancelByBackNotShowing(Context context, final Function0<Unit> cancel, String tip) {
            final LoadDialog dialog = new LoadDialog(context, tip);
            dialog.setOnKeyListener(new Function3<DialogInterface, Integer, KeyEvent, Boolean>() {
                @Override
                public Boolean invoke(DialogInterface dialogInterface, Integer keyCode, KeyEvent event) {
                    // Only the back key's up event acts here and is consumed by returning true.
                    // Every other key event, including the back key's down event, returns false
                    // and is handled as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        // The dialog is dismissed before cancel runs, so the callback sees it
                        // closed.
                        dialog.dismissDialog(true);
                        cancel.invoke();
                        return true;
                    }
                    return false;
                }
            });
            return dialog;
        }

        // Kotlin default-argument forms: bit 4 of mask leaves the tip at its default, "".
        public static LoadDialog createDialogCancelByBack$default(DialogHelper helper, Context context, Function0<Unit> cancel,
                String tip, int mask, Object marker) {
            return createDialogCancelByBack(context, cancel, (mask & 4) != 0 ? "" : tip);
        }

        /**
         * This overload, showLoading$default and showLoadDialog$default all forward to the same
         * method, so every one of them returns a dialog that is already showing.
         */
        public static LoadDialog createDialogCancelByBack(DialogHelper helper, Context context, Function0<Unit> cancel,
                String tip, int mask, Object marker) {
            return createDialogCancelByBack$default(helper, context, cancel, tip, mask, marker);
        }

        public static LoadDialog showLoading$default(DialogHelper helper, Context context, Function0<Unit> cancel,
                String tip, int mask, Object marker) {
            return createDialogCancelByBack$default(helper, context, cancel, tip, mask, marker);
        }

        public static LoadDialog showLoadDialog$default(DialogHelper helper, Context context, Function0<Unit> cancel,
                String tip, int mask, Object marker) {
            return createDialogCancelByBack$default(helper, context, cancel, tip, mask, marker);
        }
    }
}
