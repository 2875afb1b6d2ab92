/*
 * Shows a full-screen popup at the bottom of the anchor's root view, with a message, a confirm
 * button and a cancel button. The constructor inflates the layout and wires the clicks: the
 * backdrop and the cancel button both go through cancel(), while confirm dismisses and then calls
 * onConfirm. The setters change the text, the gravity and the colours. The listener may be null,
 * and then the buttons only dismiss.
 */
package prof.wang.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wangjiao.prof.wang.R;

/**
 * 底部确认弹窗：一段提示、确认按钮与取消按钮，铺在半透明蒙层上。点蒙层等同于取消。
 */
public final class ConfirmPopup {
    private final View anchor;
    private final PopupWindow popupWindow;
    private final TextView contentView;
    private final TextView negativeView;
    private final TextView positiveView;
    private OnButtonClickListener listener;

    public ConfirmPopup(Context context, View anchor) {
        this.anchor = anchor;
        View root = LayoutInflater.from(context).inflate(R.layout.pw_pop_confirm, null, false);
        contentView = root.findViewById(R.id.pw_confirm_pop_content_tv);
        negativeView = root.findViewById(R.id.pw_confirm_pop_negative_tv);
        positiveView = root.findViewById(R.id.pw_confirm_pop_positive_tv);
        // Matches the parent in both directions and is focusable, so the root view that takes
        // backdrop taps covers the whole window.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Any tap that no child view consumes reaches the root and counts as cancel.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying, so the listener runs with the popup already closed;
                // cancel() uses the same order.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    private void cancel() {
        popupWindow.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    /**
     * 取消按钮的文字；给出颜色时用第一个作文字色
     */
    public void setNegativeButton(String text, int... colors) {
        negativeView.setText(text);
        // With no colour given, the layout's colour stays; only the first colour is used and any
        // others are ignored.
        if (colors.length > 0) {
            negativeView.setTextColor(colors[0]);
        }
    }

    public void setPositiveButton(String text, int color) {
        positiveView.setText(text);
        positiveView.setTextColor(color);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        popupWindow.showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    public interface OnButtonClickListener {
        void onCancel();

        void onConfirm();
    }
}
