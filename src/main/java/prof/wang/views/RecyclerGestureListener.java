package prof.wang.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import prof.wang.adapter2.BaseHeaderFooterAdapter;
import prof.wang.util.ViewUtils;

/**
 * Taps on the right-hand button of a list's header: a single tap in the 50 dp square at the top
 * right of the screen width, while the list shows its header row at the top, goes to the listener
 * and not to the rows. Lists without a header row are never intercepted.
 */
public final class RecyclerGestureListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector tapDetector;
    private final Rect rect;
    private OnHeadRightBtnClickListener listener;

    public RecyclerGestureListener(Context context) {
        int size = context.getResources().getDisplayMetrics().widthPixels;
        int width = ViewUtils.Companion.dp2px(context, 50f);
        rect = new Rect(size - width, 0, size, width);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (rect.contains((int) e.getX(), (int) e.getY())) {
                    listener.onClick();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnHeadRightBtnClickListener(OnHeadRightBtnClickListener listener) {
        this.listener = listener;
    }

    private static boolean headerShown(RecyclerView rv) {
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        View first = rv.getChildCount() > 0 ? rv.getChildAt(0) : null;
        return adapter instanceof BaseHeaderFooterAdapter && ((BaseHeaderFooterAdapter<?>) adapter).getMUserHeader()
                && first != null && rv.getChildAdapterPosition(first) == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return listener != null && headerShown(rv) && tapDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnHeadRightBtnClickListener {
        /** The header's right-hand button was tapped; lists that have none leave it empty. */
        default void onClick() {
        }
    }
}
