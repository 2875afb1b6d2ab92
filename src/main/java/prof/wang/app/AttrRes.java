package prof.wang.app;

import com.wangjiao.prof.wang.R;

/**
 * 说明：attr R 索引
 */
public final class AttrRes {
    public static final int pwToolBarOverLay = R.attr.pwToolBarOverLay;
}
