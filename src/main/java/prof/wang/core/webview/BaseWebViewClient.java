/*
 * Web view client that shows a progress view when a page starts, hides it and reports the page
 * title when it finishes, logs load errors, and lets the WebView load URLs itself. setView must be
 * called before any page loads, because both page callbacks look up the progress view through it.
 */
package prof.wang.core.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import prof.wang.app.ViewIdRes;
import prof.wang.logging.Logger;

public class BaseWebViewClient extends WebViewClient {
  private View view;
  private TitleCallback titleListener;

  public void setView(View view) {
    this.view = view;
  }

  public void setTitleListener(TitleCallback listener) {
    titleListener = listener;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    // The progress view is looked up on each call, and a container without one is tolerated.
    View progress = this.view.findViewById(ViewIdRes.pw_webview_progress_pb);
    if (progress != null) {
      progress.setVisibility(View.GONE);
    }

    if (titleListener != null) {
      titleListener.onTitleReceived(view.getTitle());
    }

    super.onPageFinished(view, url);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    View progress = this.view.findViewById(ViewIdRes.pw_webview_progress_pb);
    if (progress != null) {
      progress.setVisibility(View.VISIBLE);
    }

    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    Logger.error("BaseWebViewClient", "onReceivedError:" + errorCode + "," + description);
  }

  @Override
  public void onReceivedHttpError(WebView view,
      WebResourceRequest request,
      WebResourceResponse errorResponse) {
    Logger.error("BaseWebViewClient", "onReceivedError:" + "onReceivedHttpError");
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // 如果返回false，说明不拦截
    Logger.debug("BaseWebViewClient", "shouldOverrideUrlLoading:" + url);
    // Returning false leaves the navigation to the WebView instead of the app.
    return false;
  }

  /**
   * Receives the WebView's title once a page has finished loading.
   */
  public interface TitleCallback {
    void onTitleReceived(String title);
  }
}
