package prof.wang.app;

import com.wangjiao.prof.wang.R;

/**
 * 说明：styleable R 索引
 */
public final class StyleableRes {
    public static final int[] VerifyCodeView = R.styleable.VerifyCodeView;
    public static final int VerifyCodeView_vcv_et_number = R.styleable.VerifyCodeView_vcv_et_number;
    public static final int VerifyCodeView_vcv_et_inputType = R.styleable.VerifyCodeView_vcv_et_inputType;
    public static final int VerifyCodeView_vcv_et_width = R.styleable.VerifyCodeView_vcv_et_width;
    public static final int VerifyCodeView_vcv_et_text_color = R.styleable.VerifyCodeView_vcv_et_text_color;
    public static final int VerifyCodeView_vcv_et_text_size = R.styleable.VerifyCodeView_vcv_et_text_size;
}
