/*
 * Collects dialog settings and turns them into an AppCompat AlertDialog. Title, message, view,
 * items, cancelable and dismiss listener go straight to the wrapped AlertDialog.Builder as soon as
 * they are set. The three buttons are only recorded as a flag, a label and a listener, and build
 * attaches them. Every setter returns this so calls can be chained, and build must come last:
 * button settings made after it do not reach the dialog it already returned. Button and item
 * clicks are forwarded to the two small listener interfaces declared at the end.
 */
package prof.wang.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import prof.wang.app.StringRes;

public class CommonDialogBuilder {

    /**
     * Used by build for the default button labels and by the resource-id setters to resolve
     * strings.
     */
    private Context context;
    /**
     * Receives every non-button setting immediately; the two-argument constructor passes a theme
     * resource to it.
     */
    private AlertDialog.Builder builder;
    /**
     * Button labels; a null or empty label is replaced in build by a string resource.
     */
    private String positiveText;
    private String negativeText;
    private String neutralText;
    private ButtonClickListener positiveListener;
    private ButtonClickListener negativeListener;
    private ButtonClickListener neutralListener;
    /**
     * Set by either setter of the matching button; build adds a button only when its flag is true,
     * so passing just a listener is enough to get a button with the default label.
     */
    private boolean hasNeutral;
    private boolean hasPositive;
    private boolean hasNegative;
    /**
     * Holds the dialog from the most recent build.
     */
    private AlertDialog dialog;
    private DialogInterface.OnShowListener showListener;
    private ItemClickListener itemListener;

    public CommonDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public CommonDialogBuilder(Context context, int style) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context, style);
    }

    public static CommonDialogBuilder create(Context context) {
        return new CommonDialogBuilder(context);
    }

    /**
     * Adds each flagged button, falling back to pw_ok for positive and neutral and to pw_cancel
     * for negative when no label was given, then creates the dialog and attaches the show
     * listener. For example, setNegativeButton(listener) alone yields one button labelled with the
     * pw_cancel string that calls that listener. Listeners are read when the click happens, so a
     * null listener just adds nothing to the click.
     */
    public AlertDialog build() {
        Context context = this.context;
        if (hasPositive) {
            if (TextUtils.isEmpty(positiveText)) {
                positiveText = context.getString(StringRes.pw_ok);
            }
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        positiveListener.onButtonClick(dialog);
                    }
                }
            });
        }
        if (hasNegative) {
            if (TextUtils.isEmpty(negativeText)) {
                negativeText = context.getString(StringRes.pw_cancel);
            }
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeListener != null) {
                        negativeListener.onButtonClick(dialog);
                    }
                }
            });
        }
        if (hasNeutral) {
            if (TextUtils.isEmpty(neutralText)) {
                neutralText = context.getString(StringRes.pw_ok);
            }
            builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (neutralListener != null) {
                        neutralListener.onButtonClick(dialog);
                    }
                }
            });
        }
        dialog = builder.create();
        dialog.setOnShowListener(showListener);
        return dialog;
    }

    /**
     * Loads a string-array resource and shows it as a list. The clicked position is sent to the
     * item listener, which is read at click time, so setOnItemClickListener may be called before
     * or after this.
     */
    public CommonDialogBuilder setItems(int messages) {
        String[] resole = context.getResources().getStringArray(messages);
        builder.setItems(resole, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                itemListener.onItemClick(which);
            }
        });
        return this;
    }

    public CommonDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        builder.setOnDismissListener(onDismissListener);
        return this;
    }

    public CommonDialogBuilder setView(View layout) {
        builder.setView(layout);
        return this;
    }

    public CommonDialogBuilder setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public CommonDialogBuilder setNegativeButton(ButtonClickListener negativeListener) {
        hasNegative = true;
        this.negativeListener = negativeListener;

        return this;
    }

    public CommonDialogBuilder setNegativeButton(String text) {
        hasNegative = true;
        this.negativeText = text;

        return this;
    }

    public CommonDialogBuilder setOnItemClickListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;

        return this;
    }

    public CommonDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /**
     * Same forwarding as the resource overload, for an array already in memory.
     */
    public CommonDialogBuilder setItems(CharSequence[] messages) {
        builder.setItems(messages, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                itemListener.onItemClick(which);
            }
        });
        return this;
    }

    /**
     * A null array is ignored and no list is set; a String[] can be passed on as CharSequence[]
     * because Java arrays are covariant.
     */
    public CommonDialogBuilder setItems(String[] messages) {
        if (messages != null) {
            setItems((CharSequence[]) messages);
        }
        return this;
    }

    /**
     * Alias for the resource-id overload of setItems.
     */
    public CommonDialogBuilder setItemsById(int messages) {
        return setItems(messages);
    }

    public CommonDialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public CommonDialogBuilder setPositiveButton(ButtonClickListener positiveListener) {
        hasPositive = true;
        this.positiveListener = positiveListener;

        return this;
    }

    public CommonDialogBuilder setMessageById(int msgRes) {
        builder.setMessage(msgRes);
        return this;
    }

    /**
     * A null or empty text still turns the button on and falls back to pw_ok in build.
     */
    public CommonDialogBuilder setPositiveButton(String text) {
        hasPositive = true;
        this.positiveText = text;

        return this;
    }

    /**
     * Resolves the label immediately from the context, whereas the String setters keep exactly
     * what is passed.
     */
    public CommonDialogBuilder setPositiveButtonById(int strRes) {
        hasPositive = true;
        this.positiveText = context.getString(strRes);

        return this;
    }

    public CommonDialogBuilder setTitleById(int titleRes) {
        builder.setTitle(titleRes);
        return this;
    }

    public interface ButtonClickListener {
        /**
         * This method will be invoked when a button in the dialog is clicked.
         *
         * @param dialog The dialog that received the click.
         */
        void onButtonClick(DialogInterface dialog);
    }

    /**
     * Receives the zero-based position of the clicked list item.
     */
    public interface ItemClickListener {
        void onItemClick(int index);
    }
}
