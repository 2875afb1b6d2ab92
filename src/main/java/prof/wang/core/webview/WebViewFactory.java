/*
 * Shared builder that inflates the web view layout, configures its embedded WebView with a
 * download handler, a JavaScript bridge, chrome and view clients and settings, then returns the
 * container view. The user agent is a format template that receives the app version. The shorter
 * createView uses the template stored by setUserAgent; the longer one takes it as an argument.
 * Callers may pass null clients and get defaults.
 */
package prof.wang.core.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import prof.wang.app.LayoutRes;
import prof.wang.app.ViewIdRes;
import prof.wang.utils.Utils;

public class WebViewFactory {
  private String userAgent = "";

  /**
   * The holder class is initialized on the first getInstance call, and class initialization
   * creates the instance exactly once.
   */
  private static class InstanceHolder {
    private static final WebViewFactory instance = new WebViewFactory();
  }

  public static WebViewFactory getInstance() {
    return InstanceHolder.instance;
  }

  public View createView(final Context context,
      JsBridge.BridgeCallback callback,
      ProgressChromeClient chromeClient,
      BaseWebViewClient webViewClient) {
    return createView(context,
        callback,
        chromeClient,
        webViewClient,
        String.format(userAgent, Utils.Companion.getVersion(context)));
  }

  @SuppressWarnings("deprecation")
  public View createView(final Context context,
      JsBridge.BridgeCallback callback,
      ProgressChromeClient chromeClient,
      BaseWebViewClient webViewClient,
      String userAgent) {
    View webView = LayoutInflater.from(context).inflate(LayoutRes.pw_web_view, null);

    WebView view = webView.findViewById(ViewIdRes.pw_webview_content_wv);
    view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    // Downloads are not handled in-app; the URL goes to whatever activity handles ACTION_VIEW.
    view.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url,
          String userAgent,
          String contentDisposition,
          String mimetype,
          long contentLength) {
        // 指定下载地址
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // 系统会调用外置的下载器
        context.startActivity(intent);
      }
    });
    // 暴露接口
    view.addJavascriptInterface(new JsBridge(context, callback), "WebViewJavascriptBridge");

    if (chromeClient == null) {
      chromeClient = new ProgressChromeClient();
    }

    if (webViewClient == null) {
      webViewClient = new BaseWebViewClient();
    }

    // Both clients get the container so they can find the progress bar inside the inflated layout.
    chromeClient.bind(webView);
    webViewClient.setView(webView);

    view.setWebChromeClient(chromeClient);
    view.setWebViewClient(webViewClient);

    WebSettings settings = view.getSettings();
    settings.setUseWideViewPort(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      // Scripts in file URLs may not read other files or other origins.
      settings.setAllowUniversalAccessFromFileURLs(false);
      settings.setAllowFileAccessFromFileURLs(false);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Compatibility mode lets an HTTPS page load some HTTP content.
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    settings.setLoadWithOverviewMode(true);

    // user agent
    settings.setUserAgentString(String.format(userAgent, Utils.Companion.getVersion(context)));

    // 开启Js
    settings.setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);

    return webView;
  }

  public void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }
}
