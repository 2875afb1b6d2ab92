/*
 * Supplies a head-right-button listener that declares no methods of its own.
 */
package prof.wang.views;

public final class IgnoreItemListener implements RecyclerGestureListener.OnHeadRightBtnClickListener {

    IgnoreItemListener() {
        super();
    }
}
