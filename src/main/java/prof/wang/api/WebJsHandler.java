/*
 * Answers messages from a web page in a WebView through the JsBridge callback interface.
 * onEventData parses a JSON event with "name", "_tag" and "extra" and starts the matching
 * activity. When the page passes a callback method name, callbackFromNative builds a JavaScript
 * call carrying the tag and a result, and callJsMethod runs it on the main thread. setWebView must
 * be called before any reply can reach the page. Activities start from the constructor's context,
 * which is finished after some switches only when it is an Activity.
 */
package prof.wang.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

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

public final class WebJsHandler implements JsBridge.BridgeCallback {
    /**
     * Log tag, set once in the constructor to the class's simple name.
     */
    private final String tag;
    /**
     * Main-looper handler, so scripts posted from any thread touch the WebView on the main thread
     * as WebView requires.
     */
    private final Handler hander = new Handler(Looper.getMainLooper());
    /**
     * Null until setWebView is called; callJsMethod reads it only when the posted Runnable runs,
     * and drops the script if it is still null.
     */
    private WebView webView;
    private final Context context;
    
    // Runs the script on the main thread; only API 19+ can hand the result back to the callback
    private final void callJsMethod(final String method, final CallbackFromJS callback) {
        this.hander.post((Runnable)new Runnable() {
            public final void run() {
                if (Build.VERSION.SDK_INT >= 19) {
                    final WebView view = WebJsHandler.this.webView;
                    if (view != null) {
                        // callbackFromNative passes a null callback, so results from its scripts
                        // are ignored.
                        view.evaluateJavascript(method, (ValueCallback<String>)new ValueCallback<String>() {
                            public final void onReceiveValue(final String s) {
                                final CallbackFromJS receiver = callback;
                                if (receiver != null) {
                                    // Throws if the WebView delivers a null result.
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
                        // A javascript: URL runs the script but returns nothing, so the callback
                        // is never invoked on this path.
                        view.loadUrl("javascript:" + method);
                    }
                }
            }
        });
    }
    
    // Builds callbackMethod["tag"](ret,err) with the tag as a quoted string literal; the comma only goes in when both arguments are present
    private final void callbackFromNative(String s, final String s2, String s3, final String s4) {
        // Parameters are tag, callback method, result and error. For example, tag a1, method cb,
        // result {"status":true} and error {} give cb["a1"]({"status":true},{}).
        final StringBuilder sb = new StringBuilder();
        sb.append(s2);
        sb.append("[");
        sb.append(JSONObject.quote(s));
        sb.append("](");
        sb.append(s3);
        // With result "" and error {}, no comma is added and the call becomes cb["a1"]({}).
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
        // Throws when context is null.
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
        // Passes no callback method, so the page gets no reply.
        Logger.debug(this.tag, "sendEvent:" + s);
        this.onEventData(s, null);
    }
    
    @Override
    public void onEventData(final String s, final String s2) {
        Logger.debug(this.tag, "sendEvent:" + s + "," + s2);
        try {
            // The event must be a JSON object; a parse failure goes to the catch, which logs it
            // and sends no reply.
            final JSONObject jsonObject = new JSONObject(s);
            // A missing key gives an empty string, so an event without a name falls to the default
            // case and is still answered.
            final String optString = jsonObject.optString("name");
            final String optString2 = jsonObject.optString("_tag");
            final JSONObject extra = jsonObject.optJSONObject("extra");
            // A missing extra becomes an empty object, so the later opt calls return empty strings
            // and false.
            final JSONObject optJSONObject = extra != null ? extra : new JSONObject();
            if (optString != null) {
                switch (optString) {
                    case "feedback": {
                        this.context.startActivity(new Intent(this.context, MineSuggestActivity.class));
                        break;
                    }
                    case "teamView": {
                        // "index" opens a page chosen by the cached team type, "teamManager" opens
                        // team management, and any other path does nothing.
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
                            // Opens team management when there is no cached team or its type is
                            // not "multiAccount". Otherwise it opens MainActivity on page index 3
                            // and finishes the current activity.
                            if (!Intrinsics.areEqual(teamDataFromCache != null ? (Object)teamDataFromCache.getType() : null, (Object)"multiAccount")) {
                                this.context.startActivity(new Intent(this.context, TeamManagerActivity.class));
                                break;
                            }
                            final Intent intent = new Intent(this.context, MainActivity.class);
                            intent.putExtra("page_index", 3);
                            intent.putExtra("type", "loop_page");
                            this.context.startActivity(intent);
                            final Context context2 = this.context;
                            // Only an Activity context can be finished; any other context stays as
                            // it is.
                            final Activity activity = context2 instanceof Activity ? (Activity)context2 : null;
                            if (activity != null) {
                                activity.finish();
                                break;
                            }
                            break;
                        }
                    }
                    case "switchToken": {
                        // getString throws when "token" is missing, so the catch logs the error,
                        // no activity starts and no reply is sent.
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
                        // A missing phone is passed on as an empty string.
                        final String optString4 = optJSONObject.optString("phone");
                        final Utils.Companion companion = Utils.Companion;
                        final Context context4 = this.context;
                        Intrinsics.checkExpressionValueIsNotNull((Object)optString4, "phone");
                        companion.sendCall(context4, optString4);
                        break;
                    }
                    case "open": {
                        // A missing url is sent as an empty string, and both title-bar flags
                        // default to false.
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
            // The reply reports status true for every parsed event, including names that matched
            // no case.
            final JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("status", true);
            final String string2 = jsonObject2.toString();
            Intrinsics.checkExpressionValueIsNotNull((Object)string2, "retJson.toString()");
            Intrinsics.checkExpressionValueIsNotNull((Object)optString2, "tag");
            // The error argument is always the empty object {}.
            this.callbackFromNative(optString2, s2, string2, "{}");
        }
        catch (JSONException e) {
            Logger.error(this.tag, "onEventData: invalid event data " + e.getMessage());
        }
    }
    
    @Override
    public void onListenerAdded(final String s, final String s2) {
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(s);
        }
        catch (JSONException e) {
            Logger.error(this.tag, "onListenerAdded: invalid event data " + e.getMessage());
            return;
        }
        // The name is read and discarded.
        jsonObject.optString("name");
        final String optString2 = jsonObject.optString("_tag");
        Intrinsics.checkExpressionValueIsNotNull((Object)optString2, "tag");
        // A null callback method throws NullPointerException after the data parses, instead of
        // being skipped as in onEventData.
        if (s2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.callbackFromNative(optString2, s2, "{}", "{}");
    }
    
    /**
     * Receives the string result of a script run through callJsMethod. This is reached only on API
     * 19 and above, and only when a non-null callback is passed.
     */
    public interface CallbackFromJS
    {
        void receiveValue(final String p0);
    }
}
