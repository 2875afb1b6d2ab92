/*
 * Edit text that shows a clear icon in its end slot only while it is focused, enabled and
 * non-empty, and clears the text and error when that icon is tapped. It registers itself as its
 * own touch, focus and text listener, and the public setters only store outside listeners, so this
 * view stays registered and forwards to them. The icon's visibility is recomputed on focus, text
 * and enabled changes.
 */
package prof.wang.core.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import prof.wang.core.components.CommonEditText;
import prof.wang.app.DrawableRes;

public class ClearableEditText extends CommonEditText
    implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {
  private Drawable clearIcon;

  private View.OnFocusChangeListener focusChangeListener;

  private View.OnTouchListener touchListener;

  public ClearableEditText(Context context) {
    super(context);
    init(context);
  }

  public ClearableEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    clearIcon = ContextCompat.getDrawable(context, DrawableRes.pw_clear_text_ic_clear);
    // Both bounds use the intrinsic height, giving a square icon sized by its height.
    clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(), clearIcon.getIntrinsicHeight());

    setClearIconVisible(false);

    // The super setters are needed because the overridden setters below only store a field and
    // would never register this view.
    super.setOnTouchListener(this);
    super.setOnFocusChangeListener(this);
    addTextChangedListener(this);
  }

  /**
   * Keeps the start, top and bottom drawables and swaps only the end slot; the drawable's visible
   * flag is what onTouch reads.
   */
  private void setClearIconVisible(boolean visible) {
    clearIcon.setVisible(visible, false);

    Drawable[] compoundDrawables = getCompoundDrawablesRelative();
    setCompoundDrawablesRelative(compoundDrawables[0],
        compoundDrawables[1],
        visible ? clearIcon : null,
        compoundDrawables[3]);
  }

  @Override
  public void afterTextChanged(Editable editable) {

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    setClearIconVisible(hasFocus && isEnabled() && getText().length() > 0);

    if (focusChangeListener != null) {
      focusChangeListener.onFocusChange(view, hasFocus);
    }
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int count, int after) {
    // Only while focused, so text set on an unfocused field does not show the icon.
    if (isFocused()) {
      setClearIconVisible(text.length() > 0);
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    int x = (int) event.getX();

    // Hit zone is the icon's width before the end padding; width 400, padding 16, icon 48 gives x
    // > 336. Every event in it is consumed, not just ACTION_UP.
    if (clearIcon.isVisible() && x > getWidth() - getPaddingEnd() - clearIcon.getIntrinsicWidth()) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        setError(null);
        setText("");
        // 表示点击事件已经完成。
        view.performClick();
      }

      // 返回true，表示该touch事件已经被我们处理了。
      return true;
    }

    // Outside the icon, the stored listener decides; with none, false lets normal editing run.
    return touchListener != null && touchListener.onTouch(view, event);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (enabled && isFocused()) {
      setClearIconVisible(getText().length() > 0);
    } else if (!enabled && clearIcon != null) {
      setClearIconVisible(false);
    }
  }

  @Override
  public void setOnFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
    this.focusChangeListener = focusChangeListener;
  }

  @Override
  public void setOnTouchListener(View.OnTouchListener touchListener) {
    this.touchListener = touchListener;
  }
}
