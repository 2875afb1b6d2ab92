/*
 * Holds two consecutive compile-time int constants that are inlined into callers.
 */
package prof.wang.imagepicker;

/**
 * 菜单ID
 */
public final class MenuIds {
    public final static int menu_imagepicker_crop = 2131558400;
    public final static int menu_imagepicker_grid = 2131558401;
}
