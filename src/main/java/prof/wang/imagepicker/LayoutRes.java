/*
 * Exposes the image picker's layout resource ids as constants copied from the app's generated
 * R.layout class.
 */
package prof.wang.imagepicker;

import com.wangjiao.prof.wang.R;

/**
 * 说明：图片选择器的 layout R 索引
 */
public final class LayoutRes {
    public static final int pw_activity_image_grid = R.layout.pw_activity_image_grid;
    public static final int pw_item_imagepicker_folder_list = R.layout.pw_item_imagepicker_folder_list;
    public static final int pw_item_imagepicker_image_gv = R.layout.pw_item_imagepicker_image_gv;
}
