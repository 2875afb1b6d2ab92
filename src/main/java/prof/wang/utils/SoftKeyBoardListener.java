package prof.wang.utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import f.m;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;


@m(
  d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\0 \r2\u00020\u0001:\u0002\r\u000eB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u000b\u001a\u00020\f2\u0006\u0010\u0005\u001a\u00020\u0006H\u0002R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f"},
  d2 = {"Lprof/wang/core/utils/SoftKeyBoardListener;", "", "activity", "Landroid/app/Activity;", "(Landroid/app/Activity;)V", "onSoftKeyBoardChangeListener", "Lprof/wang/core/utils/SoftKeyBoardListener$OnSoftKeyBoardChangeListener;", "rootView", "Landroid/view/View;", "rootViewVisibleHeight", "", "setOnSoftKeyBoardChangeListener", "", "Companion", "OnSoftKeyBoardChangeListener", "pw_core_release"},
  mv = {1, 1, 16}
)
public final class SoftKeyBoardListener {
  private View rootView;
  private int rootViewVisibleHeight;
  private SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;
  public static final SoftKeyBoardListener.Companion Companion = new SoftKeyBoardListener.Companion(null);

  private final void setListener(SoftKeyBoardListener.OnSoftKeyBoardChangeListener listener) {
    this.onSoftKeyBoardChangeListener = listener;
  }

  public SoftKeyBoardListener(Activity activity) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Window window = activity.getWindow();
    Intrinsics.checkExpressionValueIsNotNull(window, "activity.window");
    View decorView = window.getDecorView();
    Intrinsics.checkExpressionValueIsNotNull(decorView, "activity.window.decorView");
    this.rootView = decorView;
    this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public final void onGlobalLayout() {
        Rect r = new Rect();
        SoftKeyBoardListener.getRootView(SoftKeyBoardListener.this).getWindowVisibleDisplayFrame(r);

        int screenHeight = r.height();
        String heightText = "" + screenHeight;
        System.out.println(heightText);
        if (SoftKeyBoardListener.this.rootViewVisibleHeight != 0) {
          if (SoftKeyBoardListener.this.rootViewVisibleHeight == screenHeight) {
            return;
          }

          if (SoftKeyBoardListener.this.rootViewVisibleHeight - screenHeight > 200) {
            if (SoftKeyBoardListener.getOnSoftKeyBoardChangeListener(SoftKeyBoardListener.this) != null) {
              SoftKeyBoardListener.OnSoftKeyBoardChangeListener shownListener = SoftKeyBoardListener.getOnSoftKeyBoardChangeListener(SoftKeyBoardListener.this);
              if (shownListener == null) {
                Intrinsics.throwNpe();
              }

              shownListener.onKeyBoardShown(SoftKeyBoardListener.this.rootViewVisibleHeight - screenHeight);
            }
          } else {
            if (screenHeight - SoftKeyBoardListener.this.rootViewVisibleHeight <= 200) {
              return;
            }

            if (SoftKeyBoardListener.getOnSoftKeyBoardChangeListener(SoftKeyBoardListener.this) != null) {
              SoftKeyBoardListener.OnSoftKeyBoardChangeListener hiddenListener = SoftKeyBoardListener.getOnSoftKeyBoardChangeListener(SoftKeyBoardListener.this);
              if (hiddenListener == null) {
                Intrinsics.throwNpe();
              }

              hiddenListener.onKeyBoardHidden(screenHeight - SoftKeyBoardListener.this.rootViewVisibleHeight);
            }
          }
        }

        SoftKeyBoardListener.setRootViewVisibleHeight(SoftKeyBoardListener.this, screenHeight);
      }
    });
  }

  public static final OnSoftKeyBoardChangeListener getOnSoftKeyBoardChangeListener(SoftKeyBoardListener target) {
    return target.onSoftKeyBoardChangeListener;
  }

  public static final void setRootViewVisibleHeight(SoftKeyBoardListener target, int value) {
    target.rootViewVisibleHeight = value;
  }

  public static final void setOnSoftKeyBoardChangeListener(SoftKeyBoardListener target, OnSoftKeyBoardChangeListener listener) {
    target.setListener(listener);
  }

  public static final View getRootView(SoftKeyBoardListener target) {
    return target.rootView;
  }

  public static final int getRootViewVisibleHeight(SoftKeyBoardListener target) {
    return target.rootViewVisibleHeight;
  }

  public interface OnSoftKeyBoardChangeListener {
    public void onKeyBoardShown(int height);

    public void onKeyBoardHidden(int height);
  }

  public static final class Companion {
    public final void attach(Activity activity, SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(onSoftKeyBoardChangeListener, "onSoftKeyBoardChangeListener");
      SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
      setOnSoftKeyBoardChangeListener(softKeyBoardListener, onSoftKeyBoardChangeListener);
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
