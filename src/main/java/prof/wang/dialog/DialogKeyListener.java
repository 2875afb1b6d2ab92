/*
 * Adapts a Kotlin three-argument function to a dialog key listener, passing dialog, key code and
 * event through and casting the function's result to the boolean that marks the key as handled.
 */
package prof.wang.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import kotlin.jvm.functions.Function3;

final class DialogKeyListener implements DialogInterface.OnKeyListener {

    private final Function3 callback;

    DialogKeyListener(Function3 callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Object result = this.callback.invoke(dialog, keyCode, event);
        return ((Boolean) result).booleanValue();
    }
}
