package prof.wang.core.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wangjiao.prof.wang.R;

/**
 * 设置项中的输入框：上方标题（android:text），下方可清空的输入框（提示为 android:hint），底部分割线
 */
public class SettingEditText extends LinearLayout {
    private final TextView descriptionTv;
    private final EditText contentTextTiet;

    public SettingEditText(Context context) {
        this(context, null);
    }

    public SettingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.pw_view_setting_edit_text, this, true);
        descriptionTv = findViewById(R.id.pw_setting_edit_description_tv);
        contentTextTiet = findViewById(R.id.pw_setting_edit_content_cet);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        CharSequence title = a.getText(0);
        CharSequence hint = a.getText(1);
        a.recycle();
        descriptionTv.setText(title);
        descriptionTv.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        contentTextTiet.setHint(hint);
    }

    public EditText getContentTextTiet() {
        return contentTextTiet;
    }

    /**
     * 输入的文字，未输入时为空串
     */
    public String getContentText() {
        return contentTextTiet.getText() == null ? "" : contentTextTiet.getText().toString();
    }

    public void setContentText(String text) {
        contentTextTiet.setText(text);
    }

    /**
     * 焦点在输入框上即视为本控件有焦点
     */
    @Override
    public boolean isFocused() {
        return contentTextTiet.isFocused() || super.isFocused();
    }
}
