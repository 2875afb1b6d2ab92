/*
 * Wraps a non-cancelable, wrap-content AlertDialog built from a loading layout and moves it
 * through timed states on a main-thread Handler. showLoadDialog shows it with the loader running.
 * showSuccessDialog, showFailDialog and showToastDialog then post delayed steps that set the tip
 * text and change the loader or switch to a toast look; a final step dismisses the dialog, calls
 * the caller's callback and resets everything. These show methods do nothing unless the dialog is
 * already showing, so showLoadDialog must come first. recycleHandler restores the default look and
 * drops every pending post, including those from other show calls.
 */
package prof.wang.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import prof.wang.app.DrawableRes;
import prof.wang.app.LayoutRes;
import prof.wang.core.StyleRes;
import prof.wang.app.ViewIdRes;
import prof.wang.core.components.LoadView;
import prof.wang.util.ViewUtils;

public final class LoadDialog {
    private AlertDialog alertDialog;
    private LoadView loadView;
    private TextView tipView;
    private LinearLayout contentLayout;
    private RelativeLayout contentRelativeLayout;
    /**
     * Bound to the main looper, so every timed view change runs on the UI thread whatever thread
     * called the show method.
     */
    private Handler mainHandler;
    private final Context context;

    /**
     * Runs as the last timed step of every result or toast method and from dismissDialog(true);
     * removing with a null token clears every callback and message still queued on this handler.
     */
    private final void recycleHandler() {
        this.resetDialogStyle();
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Restores the loading look: loader visible (0 is View.VISIBLE), hub background, a 110 by 110
     * dp content box and the tip gone (8 is View.GONE). A dialog reused after a toast or a result
     * therefore starts from the same state, with the tip hidden until a later timed step shows it.
     */
    private final void resetDialogStyle() {
        this.loadView.setVisibility(0);
        this.contentRelativeLayout.setBackgroundResource(DrawableRes.pw_dialog_bg_hub);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.contentLayout.getLayoutParams());
        ViewUtils.Companion viewUtils = ViewUtils.Companion;
        Context layoutContext = this.contentRelativeLayout.getContext();
        layoutParams.width = viewUtils.dp2px(layoutContext, 110.0F);
        viewUtils = ViewUtils.Companion;
        layoutContext = this.contentRelativeLayout.getContext();
        layoutParams.height = viewUtils.dp2px(layoutContext, 110.0F);
        this.contentLayout.setLayoutParams(layoutParams);
        this.tipView.setVisibility(8);
    }

    /**
     * Switches to a text-only pill: loader gone, toast background, width wrap content (-2), height
     * 50 dp, and 25 dp margins left and right of the tip.
     */
    private final void setToastStyle() {
        this.loadView.setVisibility(8);
        this.contentRelativeLayout.setBackgroundResource(DrawableRes.pw_toast_tip_default_bg);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.contentLayout.getLayoutParams());
        layoutParams.width = -2;
        ViewUtils.Companion viewUtils = ViewUtils.Companion;
        Context layoutContext = this.contentRelativeLayout.getContext();
        layoutParams.height = viewUtils.dp2px(layoutContext, 50.0F);
        this.contentLayout.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(this.tipView.getLayoutParams());
        viewUtils = ViewUtils.Companion;
        layoutContext = this.contentRelativeLayout.getContext();
        int horizontalMargin = viewUtils.dp2px(layoutContext, 25.0F);
        viewUtils = ViewUtils.Companion;
        layoutContext = this.contentRelativeLayout.getContext();
        tipParams.setMargins(horizontalMargin, 0, viewUtils.dp2px(layoutContext, 25.0F), 0);
        this.tipView.setLayoutParams(tipParams);
    }

    public final TextView getTipText() {
        return this.tipView;
    }

    /**
     * Timeline from the call: at 500 ms the window is made fully transparent and the layout
     * changes to the toast style. At 700 ms it is made opaque again with the new text, and at 2000
     * ms the dialog closes. The restyle therefore happens while the window is invisible. An empty
     * contentTip leaves the tip view's visibility as it was.
     */
    public final void showToastDialog(final String contentTip, final Function0<Unit> dismiss) {
        if (this.alertDialog.isShowing()) {
            Window window = this.alertDialog.getWindow();
            // Captured once and shared by the 500 ms and 700 ms steps, which change its alpha and
            // reapply it.
            final WindowManager.LayoutParams layoutParams = window != null ? window.getAttributes() : null;
            Handler handler = this.mainHandler;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (layoutParams != null) {
                            layoutParams.alpha = 0.0F;
                        }

                        Window dialogWindow = LoadDialog.this.alertDialog.getWindow();
                        if (dialogWindow != null) {
                            dialogWindow.setAttributes(layoutParams);
                        }

                        if (contentTip.length() > 0) {
                            LoadDialog.this.tipView.setVisibility(0);
                        }

                        LoadDialog.this.setToastStyle();
                    }
                }, 500L);
            }

            handler = this.mainHandler;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (layoutParams != null) {
                            layoutParams.alpha = 1.0F;
                        }

                        Window dialogWindow = LoadDialog.this.alertDialog.getWindow();
                        if (dialogWindow != null) {
                            dialogWindow.setAttributes(layoutParams);
                        }

                        LoadDialog.this.tipView.setText(contentTip);
                    }
                }, 700L);
            }

            // dismissDialog(false) skips recycling there, so the callback runs before
            // recycleHandler resets the style and clears the handler.
            handler = this.mainHandler;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        LoadDialog.this.dismissDialog(false);
                        if (dismiss != null) {
                            dismiss.invoke();
                        }

                        LoadDialog.this.recycleHandler();
                    }
                }, 2000L);
            }
        }

    }

    /**
     * At 1000 ms the tip text is shown and the loader gets status 3. At 2000 ms the dialog closes,
     * dismiss runs and the handler is recycled, so the result stays on screen for about one
     * second.
     */
    public final void showFailDialog(final String failTip, final Function0<Unit> dismiss) {
        if (this.alertDialog.isShowing()) {
            Handler handler = this.mainHandler;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (failTip.length() > 0) {
                            LoadDialog.this.tipView.setVisibility(0);
                        }

                        LoadDialog.this.tipView.setText(failTip);
                        LoadDialog.this.loadView.setLoadStatus(3);
                    }
                }, 1000L);
            }

            handler = this.mainHandler;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        LoadDialog.this.dismissDialog(false);
                        if (dismiss != null) {
                            dismiss.invoke();
                        }

                        LoadDialog.this.recycleHandler();
                    }
                }, 2000L);
            }
        }

    }

    /**
     * Same steps as the fail path but with status 2 and a close at 3000 ms, about two seconds
     * after the result appears. It dismisses with needRecycle true, and recycleHandler runs once
     * more after the callback.
     */
    public final void showSuccessDialog(final String successTip, final Function0<Unit> dismiss) {
        if (this.alertDialog.isShowing()) {
            Handler handler = this.mainHandler;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (successTip.length() > 0) {
                            LoadDialog.this.tipView.setVisibility(0);
                        }

                        LoadDialog.this.tipView.setText(successTip);
                        LoadDialog.this.loadView.setLoadStatus(2);
                    }
                }, 1000L);
            }

            handler = this.mainHandler;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        LoadDialog.this.dismissDialog(true);
                        if (dismiss != null) {
                            dismiss.invoke();
                        }

                        LoadDialog.this.recycleHandler();
                    }
                }, 3000L);
            }
        }

    }

    /**
     * The loader is restarted and set to status 1 before showing, so each show starts the
     * animation fresh; a call while already showing changes nothing.
     */
    public final void showLoadDialog() {
        if (!this.alertDialog.isShowing()) {
            this.loadView.restart();
            this.loadView.setLoadStatus(1);
            this.alertDialog.show();
        }

    }

    public final void dismissDialog() {
        dismissDialog(true);
    }

    /**
     * Does nothing when the dialog is not showing, so in that case neither the dismiss nor the
     * recycle happens.
     */
    public final void dismissDialog(boolean needRecycle) {
        if (this.alertDialog.isShowing()) {
            this.alertDialog.dismiss();
            if (needRecycle) {
                this.recycleHandler();
            }
        }

    }

    /**
     * Static helper in the Kotlin default-argument form: when the lowest bit of mask is set, the
     * argument counts as omitted and true is used; otherwise needRecycle is passed on. marker is
     * not read.
     */
    public static void dismissDialog$default(LoadDialog dialog, boolean needRecycle, int mask, Object marker) {
        dialog.dismissDialog((mask & 1) != 0 || needRecycle);
    }

    /**
     * The function is wrapped in DialogKeyListener, which casts its result to the boolean the
     * dialog expects.
     */
    public final void setOnKeyListener(Function3<? super DialogInterface, ? super Integer, ? super KeyEvent, Boolean> listener) {
        this.alertDialog.setOnKeyListener(new DialogKeyListener(listener));
    }

    public LoadDialog(Context context) {
        this(context, "");
    }

    /**
     * Builds the dialog once with the load theme and as non-cancelable, then finds the loader, tip
     * and both layouts by id in the inflated view. Every later method relies on those lookups
     * having found views.
     */
    public LoadDialog(Context context, String tipContent) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        LayoutInflater inflater = LayoutInflater.from(this.context);
        int layoutId = LayoutRes.pw_dialog_load_view;
        final View view = inflater.inflate(layoutId, null, false);
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(this.context, StyleRes.DialogLoadTheme);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);
        this.alertDialog = dialogBuilder.build();
        this.loadView = (LoadView) view.findViewById(ViewIdRes.pw_dialog_load_lv);
        this.tipView = (TextView) view.findViewById(ViewIdRes.pw_dialog_load_tv);
        this.contentLayout = (LinearLayout) view.findViewById(ViewIdRes.pw_load_dialog_ll);
        this.contentRelativeLayout = (RelativeLayout) view.findViewById(ViewIdRes.pw_load_dialog_rl);
        // Both window dimensions are set to wrap content (-2) so the window fits the content box.
        Window window = this.alertDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = -2;
        attributes.height = -2;
        window = this.alertDialog.getWindow();
        if (window != null) {
            window.setAttributes(attributes);
        }

        this.tipView.setText(tipContent);
        // An empty tip hides the text view, so only the loader shows.
        if (tipContent.length() == 0) {
            this.tipView.setVisibility(8);
        }

    }
}
