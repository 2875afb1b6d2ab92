package prof.wang.core.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.wangjiao.prof.wang.R;

import prof.wang.app.DrawableRes;

/**
 * 状态标签：实心（选中）为白字实底，描边（未选中）为主色字描边底
 */
public class StatusTextView extends AppCompatTextView {
    private boolean isStroke = true;

    public StatusTextView(Context context) {
        this(context, null);
    }

    public StatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setIsStroke(true);
    }

    public void setIsStroke(boolean isStroke) {
        this.isStroke = isStroke;
        setBackgroundResource(isStroke ? DrawableRes.pw_component_status_text_bg_stroke
                : DrawableRes.pw_component_status_text_bg_solid);
        setTextColor(isStroke ? ContextCompat.getColor(getContext(), R.color.colorAccent)
                : ContextCompat.getColor(getContext(), R.color.colorWhite));
    }

    public boolean isStroke() {
        return isStroke;
    }
}
