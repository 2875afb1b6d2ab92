/*
 * Base for drop-down menus: it inflates a layout into a PopupWindowBuilder with a transparent
 * background and the DarkAnimation style. prepareShow places the menu below parentView, sets its
 * height to the space beneath that view, registers a receiver for a dismiss-all broadcast and
 * counts the menu as open. The dismiss listener undoes these steps. It clears popIsShow, records
 * the dismissal time that subclasses use to ignore quick re-opens, runs the optional listener,
 * unregisters the receiver and decrements the shared counter.
 */
package prof.wang.popup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.wangjiao.prof.wang.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import prof.wang.util.ViewUtils;

public class DropMenuPopBase {
    public static final Companion Companion = new Companion();
    /**
     * Shared by every instance, so it counts menus open across the app process; it is read and
     * written only under lock.
     */
    private static int openPopCount; //当前已经打开的popWindow的总数
    private static Object lock = new Object(); //线程锁
    private Function0<Unit> dismissListener;
    private long popDismissTime;
    private boolean popIsShow;
    private int height;
    private final Activity activity;
    private final View parentView;
    private final PopupWindowBuilder pop;
    private final View contentView;
    private final BroadcastReceiver receiver;

    public DropMenuPopBase(Activity activity, View parentView, int currentViewIds) {
        this.activity = activity;
        this.parentView = parentView;
        pop = new PopupWindowBuilder(activity);
        // Inflated without a parent; prepareShow reads the view's layout params only after the
        // menu is shown.
        contentView = LayoutInflater.from(activity).inflate(currentViewIds, null);
        pop.setContentView(contentView);
        pop.setBackground(new ColorDrawable(0));
        pop.setAnimationStyle(R.style.DarkAnimation);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setPopIsShow(false);
                setPopDismissTime(System.currentTimeMillis());
                Function0<Unit> dismissListener = getDismissListener();
                if (dismissListener != null) {
                    dismissListener.invoke();
                }
                // Pairs with the registerReceiver in prepareShow, so a show must precede each
                // dismissal.
                getActivity().unregisterReceiver(DropMenuPopBase.this.receiver);
                Companion.decrementOpenPopCount();
            }
        });
        // The listener above reads this field only at dismissal, so assigning it after the
        // listener is set still works.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent gives a null action, which fails the equals check instead of
                // throwing.
                if ("com.wangjiao.prof.wang.ACTION_DISMISS_POP".equals(intent != null ? intent.getAction() : null)) {
                    hidePop();
                    // The counter is set to 0 instead of decremented; the dismiss listener's
                    // decrement is clamped at 0, so the counter cannot go negative.
                    Companion.resetOpenPopCount();
                }
            }
        };
    }

    public final Activity getActivity() {
        return activity;
    }

    protected final View getContentView() {
        return contentView;
    }

    protected final PopupWindowBuilder getPop() {
        return pop;
    }

    public final Function0<Unit> getDismissListener() {
        return dismissListener;
    }

    public final void setDismissListener(Function0<Unit> dismissListener) {
        this.dismissListener = dismissListener;
    }

    protected final long getPopDismissTime() {
        return popDismissTime;
    }

    protected final void setPopDismissTime(long popDismissTime) {
        this.popDismissTime = popDismissTime;
    }

    public final boolean getPopIsShow() {
        return popIsShow;
    }

    public final void setPopIsShow(boolean popIsShow) {
        this.popIsShow = popIsShow;
    }

    public final void hidePop() {
        pop.dismiss();
    }

    public final void prepareShow() {
        // The menu's height is the space left below parentView, as computed by ViewUtils.
        height = ViewUtils.Companion.getBottomSpace(activity, parentView);
        popIsShow = true;
        pop.showAsDropDown(parentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Applied after showing, so that the content view's layout params are read after the menu
        // is shown.
        params.height = height;
        contentView.setLayoutParams(params);
        //设置广播过滤器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wangjiao.prof.wang.ACTION_DISMISS_POP");
        // While shown, the menu closes on the dismiss-pop broadcast.
        activity.registerReceiver(receiver, intentFilter);
        Companion.incrementOpenPopCount();
    }

    public static final class Companion {
        private Companion() {
        }

        public final void resetOpenPopCount() {
            synchronized (lock) {
                openPopCount = 0;
            }
        }

        public final void decrementOpenPopCount() {
            synchronized (lock) {
                // Clamped at 0, so extra dismissals after a reset cannot make the count negative.
                if (openPopCount > 0)
                    openPopCount--;
            }
        }

        public final boolean hasOpenPop() {
            synchronized (lock) {
                return openPopCount > 0;
            }
        }

        public final void incrementOpenPopCount() {
            synchronized (lock) {
                openPopCount++;
            }
        }
    }

}
