package prof.wang.imagepicker;

import com.wangjiao.prof.wang.R;

/**
 * 说明：图片选择器的 color R 索引
 */
public final class ColorRes {
    public static final int color_e = R.color.color_e;
}
