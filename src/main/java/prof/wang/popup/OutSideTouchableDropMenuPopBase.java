package prof.wang.popup;

import android.app.Activity;
import android.view.View;

/**
 * A drop-down menu that lets touches outside it reach the screen below: the popup is not
 * focusable, so the views around it (the team name that opened it) stay clickable while it is
 * shown, and such a touch also closes it.
 */
public abstract class OutSideTouchableDropMenuPopBase extends DropMenuPopBase {
    public OutSideTouchableDropMenuPopBase(Activity activity, View parentView, int currentViewIds) {
        super(activity, parentView, currentViewIds);
        getPop().setFocusable(false);
        getPop().setOutsideTouchable(true);
    }
}
