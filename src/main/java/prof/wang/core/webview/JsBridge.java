/*
 * Object exposed to page JavaScript whose annotated methods forward each call unchanged to a
 * BridgeCallback supplied at construction.
 */
package prof.wang.core.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class JsBridge {
  private BridgeCallback listener;

  JsBridge(Context context, BridgeCallback listener) {
    this.listener = listener;
  }

  @JavascriptInterface
  public void addEventListener(String event, String callback) {
    listener.onListenerAdded(event, callback);
  }

  @JavascriptInterface
  public void sendEvent(String event) {
    listener.onEvent(event);
  }

  @JavascriptInterface
  public void sendEvent(String event, String data) {
    listener.onEventData(event, data);
  }

  public interface BridgeCallback {
    void onListenerAdded(String event, String callback);

    void onEvent(String event);

    void onEventData(String event, String data);
  }
}
