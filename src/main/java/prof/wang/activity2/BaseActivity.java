package prof.wang.activity2;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;


import prof.wang.app.ApplicationHelper;
import prof.wang.e.o.request.StateCallback;
import prof.wang.utils.Utils;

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
                statusBarHeight = Utils.Companion.getStatusHeight(BaseActivity.this);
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
        this.putRequest(System.currentTimeMillis() + "-" + UUID.randomUUID(), request);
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
