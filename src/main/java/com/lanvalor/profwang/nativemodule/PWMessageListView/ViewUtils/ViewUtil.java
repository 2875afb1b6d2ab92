/*
 * Builds StateListDrawable backgrounds that show one color while pressed and another otherwise,
 * either as flat colors or as GradientDrawable shapes with rounded corners on the left, on the
 * right, on all sides or on none. It also reads the default display's size in pixels. Each builder
 * adds its states in the same order: pressed, then focused, then an empty catch-all. The methods
 * share no state.
 */
package com.lanvalor.profwang.nativemodule.PWMessageListView.ViewUtils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.WindowManager;

public class ViewUtil {
    /**
     * 添加背景点击效果
     * @param normalColor 默认的ItemView颜色
     * @param pressColor 点击效果颜色
     * @return state list drawable
     */
    public static StateListDrawable addStateDrawable(int normalColor , int pressColor) {
        // A StateListDrawable uses the first entry whose states match, so the empty-state entry,
        // which matches everything, must stay last or the pressed color would never show.
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressColor));
        sd.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(normalColor));
        sd.addState(new int[]{}, new ColorDrawable(normalColor));
        return sd;
    }

    public static StateListDrawable addStateDrawableWithLeftCorner(int bgColor, int bgActiveColor, int corner){
        StateListDrawable sd =new StateListDrawable();
        GradientDrawable pressDrawable= new GradientDrawable();
        pressDrawable.setColor(bgActiveColor);
        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left; e.g. corner 8
        // gives {8,8,0,0,0,0,8,8}, which rounds only the two left corners.
        pressDrawable.setCornerRadii(new float[]{corner,corner,0,0,0,0,corner,corner});
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(bgColor);
        normalDrawable.setCornerRadii(new float[]{corner,corner,0,0,0,0,corner,corner});
        sd.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        sd.addState(new int[]{android.R.attr.state_focused}, normalDrawable);
        sd.addState(new int[]{}, normalDrawable);
        return sd;
    }

    /**
     * Same result as addStateDrawable but built with GradientDrawable, which keeps square corners
     * when no radius is set.
     */
    public static StateListDrawable addStateDrawableWithNoCorner(int normalColor,int pressColor){
        StateListDrawable sd =new StateListDrawable();
        GradientDrawable pressDrawable= new GradientDrawable();
        pressDrawable.setColor(pressColor);
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(normalColor);
        sd.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        sd.addState(new int[]{android.R.attr.state_focused}, normalDrawable);
        sd.addState(new int[]{}, normalDrawable);
        return sd;

    }
    /**
     * The second argument colors the pressed state, and bgColor colors every other state.
     */
    public static StateListDrawable addStateDrawableWithRightCorner(int bgColor, int normalColor, int corner){
        StateListDrawable sd =new StateListDrawable();
        GradientDrawable pressDrawable= new GradientDrawable();
        pressDrawable.setColor(normalColor);
        // Only the second and third pairs are nonzero, so only the top-right and bottom-right
        // corners are rounded.
        pressDrawable.setCornerRadii(new float[]{0,0,corner,corner,corner,corner,0,0});
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(bgColor);
        normalDrawable.setCornerRadii(new float[]{0,0,corner,corner,corner,corner,0,0});
        sd.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        sd.addState(new int[]{android.R.attr.state_focused}, normalDrawable);
        sd.addState(new int[]{}, normalDrawable);
        return sd;

    }
    public static StateListDrawable addStateDrawableWithCorner(int normalColor,int pressColor, int corner){
        StateListDrawable sd =new StateListDrawable();
        GradientDrawable pressDrawable= new GradientDrawable();
        pressDrawable.setColor(pressColor);
        // All eight values equal corner, so every corner gets the same circular radius; the value
        // is in pixels, so callers convert from dp first.
        pressDrawable.setCornerRadii(new float[]{corner,corner,corner,corner,corner,corner,corner,corner});
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(normalColor);
        normalDrawable.setCornerRadii(new float[]{corner,corner,corner,corner,corner,corner,corner,corner});
        sd.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        sd.addState(new int[]{android.R.attr.state_focused}, normalDrawable);
        sd.addState(new int[]{}, normalDrawable);
        return sd;

    }
    /**
     * 获取屏幕宽度
     */
    public  static int getScreenWidth(Context context) {
        // context must supply the window service; the width is the default display's, as reported
        // by Display.getWidth, in pixels.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 获取屏幕高度
     */
    public  static int getScreenHeight(Context context) {
        // Same lookup as getScreenWidth, returning the height in pixels.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }
}
