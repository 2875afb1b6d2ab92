/*
 * Chrome client that moves a progress bar with load progress, sends new-window requests to an
 * external viewer, and replaces JavaScript alert and confirm with app dialogs titled with the app
 * name. bind must be called first, since the progress bar and the context used for dialogs both
 * come from it.
 */
package prof.wang.core.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import prof.wang.app.StringRes;
import prof.wang.app.ViewIdRes;
import prof.wang.dialog.CommonDialogBuilder;

public class ProgressChromeClient extends WebChromeClient {
  private ProgressBar progressBar;
  private Context context;

  public void bind(final View view) {
    context = view.getContext();
    progressBar = view.findViewById(ViewIdRes.pw_webview_progress_pb);
  }

  @Override
  public boolean onCreateWindow(final WebView view,
      final boolean dialog,
      final boolean userGesture,
      final Message resultMsg) {
    // The URL comes from the hit-test result of the element last touched, not from resultMsg, and
    // is handed to an ACTION_VIEW intent.
    String url = view.getHitTestResult().getExtra();
    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    return true;
  }

  @Override
  public boolean onJsAlert(WebView view,
      String url,
      String message,
      final JsResult result) {
    CommonDialogBuilder builder = CommonDialogBuilder.create(context);
    builder.setTitle(context.getString(StringRes.app_name));
    builder.setMessage(message);
    builder.setPositiveButton(new CommonDialogBuilder.ButtonClickListener() {
      @Override
      public void onButtonClick(DialogInterface dialog) {
        result.confirm();
      }
    });
    // A non-cancelable dialog means the script only continues once a button resolves the JsResult;
    // returning true tells the WebView the app has taken over the dialog.
    builder.setCancelable(false);
    builder.build().show();
    return true;
  }

  @Override
  public boolean onJsConfirm(WebView view,
      String url,
      String message,
      final JsResult result) {
    // confirm按钮
    CommonDialogBuilder builder = CommonDialogBuilder.create(context);
    builder.setTitle(context.getString(StringRes.app_name));
    builder.setMessage(message);
    builder.setPositiveButton(new CommonDialogBuilder.ButtonClickListener() {
      @Override
      public void onButtonClick(DialogInterface dialog) {
        result.confirm();
      }
    });
    // The negative button cancels the result, so the page's confirm() returns false.
    builder.setNegativeButton(new CommonDialogBuilder.ButtonClickListener() {
      @Override
      public void onButtonClick(DialogInterface dialog) {
        result.cancel();
      }
    });
    builder.setCancelable(false);
    builder.build().show();
    return true;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
    // newProgress runs from 0 to 100 and is passed straight to the bar.
    progressBar.setProgress(newProgress);
  }
}
