package prof.wang.popup;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The PopupWindow of the drop-down menus: as wide as the screen, focusable, so a touch outside or
 * the back key closes it.
 */
public class PopupWindowBuilder extends PopupWindow {
    private final Activity activity;

    public PopupWindowBuilder(Activity activity) {
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public final void setBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    public final Activity getActivity() {
        return activity;
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
