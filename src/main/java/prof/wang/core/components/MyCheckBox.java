package prof.wang.core.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.wangjiao.prof.wang.R;

/**
 * 图片勾选框：点击切换勾选；mustSelect 为 true 时已勾选的点击不再取消（单选）
 */
public class MyCheckBox extends AppCompatImageView {
    private boolean checked;
    private boolean mustSelect;
    private OnCheckedChangeListener onCheckedChangeListener;

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.core_ic_check_box_unselect);
        setOnClickListener(v -> {
            if (!(mustSelect && checked)) {
                setChecked(!checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isMyChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        setImageResource(checked ? R.drawable.core_ic_check_box_select : R.drawable.core_ic_check_box_unselect);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(checked);
        }
    }

    public boolean getMustSelect() {
        return mustSelect;
    }

    public void setMustSelect(boolean mustSelect) {
        this.mustSelect = mustSelect;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }
}
