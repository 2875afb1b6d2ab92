/*
 * Shows a PopupWindow over a dimmed mask: before the popup appears, a separate translucent view is
 * added to the WindowManager as a sub-window of the parent's window. The mask is clipped to the
 * rectangle held in the clip fields. Those fields are set by the reset methods or measured from
 * anchor views, which are kept as weak references. At show time an anchor is re-measured only if
 * the edge it controls is still 0. Overridden showAsDropDown and showAtLocation add the mask first
 * and then call super. dismiss removes the mask, and backdropAdded prevents adding it twice or
 * removing it when absent.
 */
package prof.wang.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.wangjiao.prof.wang.R;

import java.lang.ref.WeakReference;

/**
 * 通过在一个view上绘制一个全屏的透明层以形成蒙板效果。
 */
public class BackdropPopupWindow extends PopupWindow {

    /**
     * Weak references let anchors be re-measured at show time without keeping their views alive
     * after the popup is gone.
     */
    private WeakReference<View> leftAnchor;
    private WeakReference<View> rightAnchor;
    private WeakReference<View> aboveAnchor;
    private WeakReference<View> belowAnchor;
    private int statusBarHeight;
    /**
     * Clip edges in the anchor window's coordinates; applyBounds turns them into the mask's x, y,
     * width and height.
     */
    private int clipLeft;
    private int clipRight;
    private int clipBottom;
    private int clipTop;
    private int screenWidth;
    private int screenHeight;
    private View backdrop;
    private int animationStyle;
    private WeakReference<View> anchor;
    private WindowManager windowManager;
    /**
     * Reusable buffer filled by getLocationInWindow in every anchor setter.
     */
    private int[] location;
    private boolean backdropAdded;

    public BackdropPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        statusBarHeight = 0;
        location = new int[2];
        // -1 means no style was set, so resolveAnimationStyle falls back to DarkAnimation.
        animationStyle = -1;
        backdropAdded = false;
        // With a null content view the window manager and mask stay null, so showWithBackdrop adds
        // nothing and dismiss skips removal.
        if (contentView != null) {
            Context context = contentView.getContext();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            backdrop = new View(contentView.getContext());
            backdrop.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            // Default mask colour is a semi-transparent black; setBackdropColor can replace it.
            backdrop.setBackgroundColor(Color.parseColor("#a0000000"));
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;

            Resources resources = contentView.getContext().getResources();
            // Looks up the platform's status bar dimension; if no such resource exists,
            // statusBarHeight stays 0 and resetBounds starts at the top edge.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
    }

    /**
     * 创建布局，在窗口的最顶层
     *
     * @param windowToken windowToken
     * @return WindowManager.LayoutParams
     */
    private WindowManager.LayoutParams createLayoutParams(IBinder windowToken) {
        // Builds the mask window's parameters; the MATCH_PARENT size is later overwritten by
        // applyBounds.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = adjustFlags(params.flags);
        // A sub-window type must carry its parent's token, which the caller supplies from the
        // parent view.
        params.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
        params.token = windowToken;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
        return params;
    }

    /**
     * 应用自定义坐标
     *
     * @param layoutParams {@link WindowManager.LayoutParams}
     */
    private void applyBounds(WindowManager.LayoutParams layoutParams) {
        // Example: after resetBounds with a 72 px status bar on a 1080×1920 screen, the mask gets
        // x=0, y=72, width 1080, height 1848.
        layoutParams.x = clipLeft;
        layoutParams.y = clipTop;
        layoutParams.width = clipRight - clipLeft;
        layoutParams.height = clipBottom - clipTop;
    }

    private int adjustFlags(int flags) {
        // Since & binds tighter than |, the incoming flags are first masked by the SDK-dependent
        // constant, and then NOT_FOCUSABLE and NOT_TOUCHABLE are always added, so the mask takes
        // neither focus nor touches.
        return flags & getBackdropFlags(Build.VERSION.SDK_INT) | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    private int getBackdropFlags(int sdkVersion) {
        return sdkVersion >= Build.VERSION_CODES.HONEYCOMB ? -8815129 : -426521;
    }

    /**
     * setAnchor runs last, so when it applies, it overwrites all four edges set by the one-sided
     * anchors.
     */
    private void updateAllAnchors() {
        refreshLeftAnchor();
        refreshRightAnchor();
        refreshBelowAnchor();
        refreshAboveAnchor();
        refreshAnchor();
    }

    private void refreshAboveAnchor() {
        View aboveAnchor;
        if (this.aboveAnchor != null && (aboveAnchor = this.aboveAnchor.get()) != null && clipBottom == 0) {
            setAboveAnchor(aboveAnchor);
        }
    }

    private void refreshBelowAnchor() {
        View belowAnchor;
        if (this.belowAnchor != null && (belowAnchor = this.belowAnchor.get()) != null && clipTop == 0) {
            setBelowAnchor(belowAnchor);
        }
    }

    private void refreshLeftAnchor() {
        View leftAnchor;
        if (this.leftAnchor != null && (leftAnchor = this.leftAnchor.get()) != null && clipRight == 0) {
            setLeftAnchor(leftAnchor);
        }
    }

    private void refreshRightAnchor() {
        View rightAnchor;
        if (this.rightAnchor != null && (rightAnchor = this.rightAnchor.get()) != null && clipLeft == 0) {
            setRightAnchor(rightAnchor);
        }
    }

    private void refreshAnchor() {
        View anchor;
        // The full anchor is re-measured when either its right or its bottom edge is still 0.
        if (this.anchor != null && (anchor = this.anchor.get()) != null && (clipRight == 0 || clipBottom == 0)) {
            setAnchor(anchor);
        }
    }

    public void setBackdropColor(int color) {
        if (backdrop != null) {
            backdrop.setBackgroundColor(color);
        }
    }

    /**
     * Full-screen bounds that start below the status bar; resetBoundsNoStatusBar instead starts at
     * 0.
     */
    public void resetBounds() {
        clipLeft = 0;
        clipTop = statusBarHeight;
        clipRight = screenWidth;
        clipBottom = screenHeight;
    }


    public void setLeftAnchor(View anchor) {
        leftAnchor = new WeakReference<>(anchor);
        // The mask ends at the anchor's left edge, e.g. an anchor at x=300 gives clipRight=300.
        anchor.getLocationInWindow(location);
        clipRight = location[0];
    }

    public void setRightAnchor(View anchor) {
        rightAnchor = new WeakReference<>(anchor);
        anchor.getLocationInWindow(location);
        // The mask starts at the anchor's right edge, e.g. x=100 and width 200 give clipLeft=300.
        clipLeft = location[0] + anchor.getWidth();
    }

    public void setBelowAnchor(View anchor) {
        belowAnchor = new WeakReference<>(anchor);
        anchor.getLocationInWindow(location);
        // The mask starts just below the anchor, at its top plus its height.
        clipTop = location[1] + anchor.getHeight();
    }

    public void setAboveAnchor(View anchor) {
        aboveAnchor = new WeakReference<>(anchor);
        anchor.getLocationInWindow(location);
        // The mask ends at the anchor's top edge.
        clipBottom = location[1];
    }

    public void resetBoundsNoStatusBar() {
        clipLeft = 0;
        clipTop = 0;
        clipRight = screenWidth;
        clipBottom = screenHeight;
    }

    public void setAnimationStyle(int animationStyle) {
        // The value is used only as the mask window's windowAnimations; super is not called, so
        // the popup's own animation is not changed by this call.
        this.animationStyle = animationStyle;
    }

    /**
     * 清除所有锚点，并恢复为不含状态栏的全屏边界。
     */
    public void clearAnchors() {
        // Once the references are nulled, the refresh methods find nothing at the next show, and
        // only these reset bounds are used.
        resetBoundsNoStatusBar();
        if (rightAnchor != null) {
            rightAnchor.clear();
        }
        if (leftAnchor != null) {
            leftAnchor.clear();
        }
        if (belowAnchor != null) {
            belowAnchor.clear();
        }
        if (aboveAnchor != null) {
            aboveAnchor.clear();
        }
        if (anchor != null) {
            anchor.clear();
        }
        anchor = null;
        belowAnchor = null;
        aboveAnchor = null;
        leftAnchor = null;
        rightAnchor = null;
    }

    /**
     * 以锚点view的矩形作为蒙板的边界。
     *
     * @param anchor anchor
     */
    public void setAnchor(View anchor) {
        this.anchor = new WeakReference<>(anchor);
        anchor.getLocationInWindow(location);
        // Example: an anchor at (40, 500) of size 200×80 gives left 40, right 240, top 500, bottom
        // 580.
        clipLeft = location[0];
        clipRight = clipLeft + anchor.getWidth();
        clipBottom = location[1] + anchor.getHeight();
        clipTop = location[1];
    }

    private int resolveAnimationStyle() {
        return animationStyle == -1 ? R.style.DarkAnimation : animationStyle;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (backdrop != null && backdropAdded) {
            // removeViewImmediate takes the mask out synchronously; clearing the flag lets the
            // next show add it again.
            windowManager.removeViewImmediate(backdrop);
            backdropAdded = false;
        }
    }

    private void showWithBackdrop(View parent) {
        // Skipped if the mask is already added, the popup is already showing, or there is no
        // content view, so repeated show calls add only one mask.
        if (!backdropAdded && !isShowing() && getContentView() != null) {
            updateAllAnchors();
            if (backdrop != null) {
                WindowManager.LayoutParams layoutParams = createLayoutParams(parent.getWindowToken());
                applyBounds(layoutParams);
                layoutParams.windowAnimations = resolveAnimationStyle();
                // The mask window is added before super shows the popup window itself.
                windowManager.addView(backdrop, layoutParams);
                backdropAdded = true;
            }
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        showWithBackdrop(anchor);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        showWithBackdrop(parent);
        super.showAtLocation(parent, gravity, x, y);
    }
}
