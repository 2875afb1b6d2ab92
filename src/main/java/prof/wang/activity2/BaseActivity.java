package prof.wang.activity2;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Iterator;

import kotlin.Metadata;

import prof.wang.app.ApplicationHelper;
import prof.wang.e.o.request.StateCallback;
import prof.wang.utils.Utils;

@Metadata(d1 = "\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\r\b\u0016\u0018\0 !2\u00020\u0001:\u0001!B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u0011H\u0004J\u0010\u0010\u0017\u001a\u00020\u00152\u0006\u0010\u0018\u001a\u00020\rH\u0007J\u001a\u0010\u0019\u001a\u00020\u00152\u0006\u0010\u0018\u001a\u00020\r2\b\u0010\u001a\u001a\u0004\u0018\u00010\u000eH\u0007J\u0012\u0010\u0019\u001a\u00020\u00152\b\u0010\u001a\u001a\u0004\u0018\u00010\u000eH\u0007J\b\u0010\u001b\u001a\u00020\u0015H\u0014J\b\u0010\u001c\u001a\u00020\u0015H\u0014J\b\u0010\u001d\u001a\u00020\u0015H\u0014J\b\u0010\u001e\u001a\u00020\u0015H\u0014J\u0010\u0010\u001f\u001a\u00020\u00152\u0006\u0010 \u001a\u00020\nH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R.\u0010\u000b\u001a\"\u0012\u0004\u0012\u00020\r\u0012\u0004\u0012\u00020\u000e\u0018\u00010\fj\u0010\u0012\u0004\u0012\u00020\r\u0012\u0004\u0012\u00020\u000e\u0018\u0001`\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0010\u001a\u0004\u0018\u00010\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\"", d2 = {"Lprof/wang/core/activitys/BaseActivity;",
        "Landroidx/appcompat/app/AppCompatActivity;", "()V", "keyboardLayoutListener",
        "Landroid/view/ViewTreeObserver$OnGlobalLayoutListener;", "keyboardListenersAttached", "", "lock", "",
        "originalHeight", "", "requestMap", "Ljava/util/HashMap;", "", "Lprof/wang/core/base/net/CancelableRequest;",
        "Lkotlin/collections/HashMap;", "rootLayout", "Landroid/view/ViewGroup;", "statusBarHeight", "tempHeight",
        "attachKeyboardListeners", "", "rootLayoutView", "cancelRequest", "tag", "collectFinalCancelRequests",
        "request", "onDestroy", "onHideKeyboard", "onPause", "onResume", "onShowKeyboard", "keyboardHeight",
        "Companion", "pw_core_release"}, mv = {1, 1, 16})
public class BaseActivity extends AppCompatActivity {
    private int originalHeight;
    private int tempHeight;
    private int statusBarHeight;
    private HashMap<String, StateCallback> requestMap;
    private boolean keyboardListenersAttached;
    private ViewGroup rootLayout;
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = (new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public final void onGlobalLayout() {
            // Height taken from the root layout since it was first measured
            int displayHeight = originalHeight - rootLayout.getHeight();
            if (tempHeight != displayHeight) {
                tempHeight = displayHeight;
                boolean isKeyboardShowing = displayHeight > statusBarHeight;
                if (isKeyboardShowing) {
                    onShowKeyboard(displayHeight);
                } else {
                    onHideKeyboard();
                }
            }

        }
    });
    private final Object lock = new Object();

    static {
        new Companion();
    }

    protected final void attachKeyboardListeners(final ViewGroup rootLayoutView) {
        rootLayoutView.post((new Runnable() {
            @Override
            public final void run() {
                if (keyboardListenersAttached) {
                    return;
                }

                rootLayout = rootLayoutView;
                originalHeight = rootLayout.getHeight();
                statusBarHeight = Utils.Companion.getStatusBarHeight(BaseActivity.this);
                rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
                keyboardListenersAttached = true;
            }
        }));
    }

    public final void putRequest(String tag, StateCallback callback) {
        synchronized (this.lock) {
            if (requestMap == null) {
                requestMap = new HashMap<>();
            }

            if (callback != null) {
                requestMap.put(tag, callback);
            }
        }
    }

    public final void addRequest(StateCallback request) {
        this.putRequest(String.valueOf(System.currentTimeMillis()), request);
    }

    public final void cancelRequest(String tag) {
        synchronized (this.lock) {
            if (requestMap != null) {
                StateCallback request = requestMap.get(tag);
                if (request != null) {
                    request.onStart();
                }

                requestMap.remove(tag);
            }
        }
    }

    protected void onShowKeyboard(int keyboardHeight) {
    }

    protected void onHideKeyboard() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyboardListenersAttached) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
            keyboardListenersAttached = false;
        }

        synchronized (this.lock) {
            if (requestMap != null) {
                Iterator<String> keys = requestMap.keySet().iterator();

                while (true) {
                    if (!keys.hasNext()) {
                        requestMap.clear();
                        break;
                    }

                    String key = keys.next();
                    StateCallback request = requestMap.get(key);
                    if (request != null) {
                        request.onFinished(true);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApplicationHelper.INSTANCE.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationHelper.INSTANCE.onResume();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
