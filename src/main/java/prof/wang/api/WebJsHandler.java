package prof.wang.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import prof.wang.account.PWAccountManager;
import prof.wang.activity.BookSuccessActivity;
import prof.wang.activity.MainActivity;
import prof.wang.activity.MineSuggestActivity;
import prof.wang.activity.PWWebViewActivity;
import prof.wang.activity.TeamManagerActivity;
import prof.wang.core.webview.JsBridge;
import prof.wang.data.TeamData;
import prof.wang.utils.Utils;
import prof.wang.logging.Logger;

@Metadata(d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\t\u0018\u00002\u00020\u0001:\u0001\u001cB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u001c\u0010\r\u001a\u00020\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u00062\b\u0010\u0010\u001a\u0004\u0018\u00010\u0006H\u0016J\u0010\u0010\u0011\u001a\u00020\u000e2\u0006\u0010\u0012\u001a\u00020\u0006H\u0002J\u001a\u0010\u0011\u001a\u00020\u000e2\u0006\u0010\u0012\u001a\u00020\u00062\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0002J(\u0010\u0015\u001a\u00020\u000e2\u0006\u0010\u0016\u001a\u00020\u00062\u0006\u0010\u0010\u001a\u00020\u00062\u0006\u0010\u0017\u001a\u00020\u00062\u0006\u0010\u0018\u001a\u00020\u0006H\u0002J\u0012\u0010\u0019\u001a\u00020\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0006H\u0016J\u001c\u0010\u0019\u001a\u00020\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u00062\b\u0010\u001a\u001a\u0004\u0018\u00010\u0006H\u0016J\u000e\u0010\u001b\u001a\u00020\u000e2\u0006\u0010\u000b\u001a\u00020\fR\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001d", d2 = {"Lprof/wang/net/PWWebJsHandler;", "Lprof/wang/core/webview/WebAppInterface$JsReceiver;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "TAG", "", "getContext", "()Landroid/content/Context;", "hander", "Landroid/os/Handler;", "webView", "Landroid/webkit/WebView;", "addEventListener", "", "s", "callBackMethod", "callJsMethod", "method", "callback", "Lprof/wang/net/PWWebJsHandler$CallbackFromJS;", "callbackFromNative", "reqestTag", "retJsonString", "errJsonString", "sendEvent", "callbackMethod", "setWebView", "CallbackFromJS", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class WebJsHandler implements JsBridge.BridgeCallback {
    private final String tag;
    private final Handler hander = new Handler(Looper.getMainLooper());
    private WebView webView;
    private final Context context;
    
    // Runs the script on the main thread; only API 19+ can hand the result back to the callback
    private final void callJsMethod(final String method, final CallbackFromJS callback) {
        this.hander.post((Runnable)new Runnable() {
            public final void run() {
                if (Build.VERSION.SDK_INT >= 19) {
                    final WebView view = WebJsHandler.this.webView;
                    if (view != null) {
                        view.evaluateJavascript(method, (ValueCallback<String>)new ValueCallback<String>() {
                            public final void onReceiveValue(final String s) {
                                final CallbackFromJS receiver = callback;
                                if (receiver != null) {
                                    Intrinsics.checkExpressionValueIsNotNull((Object)s, "it");
                                    receiver.receiveValue(s);
                                }
                            }
                        });
                    }
                }
                else {
                    Logger.error(WebJsHandler.this.tag, "This Android Device may be low than 4.4, can't get js call Back ");
                    final WebView view = WebJsHandler.this.webView;
                    if (view != null) {
                        view.loadUrl("javascript:" + method);
                    }
                }
            }
        });
    }
    
    // Builds callbackMethod["tag"](ret,err) with the tag as a quoted string literal; the comma only goes in when both arguments are present
    private final void callbackFromNative(String s, final String s2, String s3, final String s4) {
        final StringBuilder sb = new StringBuilder();
        sb.append(s2);
        sb.append("[");
        sb.append(JSONObject.quote(s));
        sb.append("](");
        sb.append(s3);
        if (s3.length() == 0 || s4.length() == 0) {
            s = "";
        }
        else {
            s = ",";
        }
        sb.append(s);
        sb.append(s4);
        sb.append(")");
        s3 = sb.toString();
        Logger.debug(this.tag, "callbackFromNative:" + s3);
        this.callJsMethod(s3, null);
    }
    
    public WebJsHandler(final Context context) {
        Intrinsics.checkParameterIsNotNull((Object)context, "context");
        this.context = context;
        final String simpleName = WebJsHandler.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object)simpleName, "PWWebJsHandler::class.java.simpleName");
        this.tag = simpleName;
    }
    
    public final void setWebView(final WebView webView) {
        Intrinsics.checkParameterIsNotNull((Object)webView, "webView");
        this.webView = webView;
    }
    
    @Override
    public void onEvent(final String s) {
        Logger.debug(this.tag, "sendEvent:" + s);
        this.onEventData(s, null);
    }
    
    @Override
    public void onEventData(final String s, final String s2) {
        Logger.debug(this.tag, "sendEvent:" + s + "," + s2);
        try {
            final JSONObject jsonObject = new JSONObject(s);
            final String optString = jsonObject.optString("name");
            final String optString2 = jsonObject.optString("_tag");
            final JSONObject optJSONObject = jsonObject.optJSONObject("extra");
            if (optString != null) {
                switch (optString) {
                    case "feedback": {
                        this.context.startActivity(new Intent(this.context, MineSuggestActivity.class));
                        break;
                    }
                    case "teamView": {
                        final String optString3 = optJSONObject.optString("path");
                        if (!Intrinsics.areEqual((Object)optString3, (Object)"index")) {
                            if (!Intrinsics.areEqual((Object)optString3, (Object)"teamManager")) {
                                break;
                            }
                            this.context.startActivity(new Intent(this.context, TeamManagerActivity.class));
                            break;
                        }
                        else {
                            final TeamData teamDataFromCache = PWAccountManager.INSTANCE.getTeamDataFromCache();
                            if (!Intrinsics.areEqual(teamDataFromCache != null ? (Object)teamDataFromCache.getType() : null, (Object)"multiAccount")) {
                                this.context.startActivity(new Intent(this.context, TeamManagerActivity.class));
                                break;
                            }
                            final Intent intent = new Intent(this.context, MainActivity.class);
                            intent.putExtra("page_index", 3);
                            intent.putExtra("type", "loop_page");
                            this.context.startActivity(intent);
                            final Context context2 = this.context;
                            final Activity activity = context2 instanceof Activity ? (Activity)context2 : null;
                            if (activity != null) {
                                activity.finish();
                                break;
                            }
                            break;
                        }
                    }
                    case "switchToken": {
                        final String string = optJSONObject.getString("token");
                        final Intent intent2 = new Intent(this.context, MainActivity.class);
                        intent2.putExtra("page_index", 3);
                        intent2.putExtra("type", "loop_page");
                        intent2.putExtra("refresh", true);
                        intent2.putExtra("token", string);
                        this.context.startActivity(intent2);
                        final Context context3 = this.context;
                        final Activity activity2 = context3 instanceof Activity ? (Activity)context3 : null;
                        if (activity2 != null) {
                            activity2.finish();
                            break;
                        }
                        break;
                    }
                    case "call": {
                        final String optString4 = optJSONObject.optString("phone");
                        final Utils.Companion companion = Utils.Companion;
                        final Context context4 = this.context;
                        Intrinsics.checkExpressionValueIsNotNull((Object)optString4, "phone");
                        companion.sendCall(context4, optString4);
                        break;
                    }
                    case "open": {
                        final String optString5 = optJSONObject.optString("url");
                        final boolean optBoolean = optJSONObject.optBoolean("isOverLayTitleBar");
                        final boolean optBoolean2 = optJSONObject.optBoolean("hideTitleWhenScroll");
                        final Intent intent3 = new Intent(this.context, PWWebViewActivity.class);
                        intent3.putExtra("load_type", 0);
                        intent3.putExtra("url", optString5);
                        intent3.putExtra("get_html_title", true);
                        intent3.putExtra("hide_title_when_scroll", optBoolean2);
                        intent3.putExtra("overlay_title_bar", optBoolean);
                        intent3.putExtra("page_name", "page_buy_good");
                        this.context.startActivity(intent3);
                        break;
                    }
                    case "bookSuccess": {
                        this.context.startActivity(new Intent(this.context, BookSuccessActivity.class));
                        break;
                    }
                    case "teamCreate": {
                        this.context.startActivity(new Intent(this.context, TeamManagerActivity.class));
                        break;
                    }
                    default:
                        break;
                }
            }
            // Only answer the page when it passed a callback method
            if (s2 == null || s2.length() == 0) {
                return;
            }
            final JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("status", true);
            final String string2 = jsonObject2.toString();
            Intrinsics.checkExpressionValueIsNotNull((Object)string2, "retJson.toString()");
            Intrinsics.checkExpressionValueIsNotNull((Object)optString2, "tag");
            this.callbackFromNative(optString2, s2, string2, "{}");
        }
        catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public void onListenerAdded(final String s, final String s2) {
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(s);
        }
        catch (JSONException e) {
            throw new RuntimeException(e);
        }
        jsonObject.optString("name");
        final String optString2 = jsonObject.optString("_tag");
        Intrinsics.checkExpressionValueIsNotNull((Object)optString2, "tag");
        if (s2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.callbackFromNative(optString2, s2, "{}", "{}");
    }
    
    public interface CallbackFromJS
    {
        void receiveValue(final String p0);
    }
}
