package prof.wang.core;

import com.wangjiao.prof.wang.R;

/**
 * 说明：style R 索引
 */
public final class StyleRes {
    public static final int DialogLoadTheme = R.style.DialogLoadTheme;
}
