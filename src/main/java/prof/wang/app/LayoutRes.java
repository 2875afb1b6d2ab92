package prof.wang.app;

import com.wangjiao.prof.wang.R;

/**
 * 说明：layout R 索引
 */
public final class LayoutRes {
    public static final int pw_dialog_load_view = R.layout.pw_dialog_load_view;
    public static final int pw_share_list_item_footer_layout = R.layout.pw_share_list_item_footer_layout;
    public static final int pw_toolbar_acitvity_holder = R.layout.pw_toolbar_acitvity_holder;
    public static final int pw_toolbar_acitvity_overlay_holder = R.layout.pw_toolbar_acitvity_overlay_holder;
    public static final int pw_web_view = R.layout.pw_web_view;
}
