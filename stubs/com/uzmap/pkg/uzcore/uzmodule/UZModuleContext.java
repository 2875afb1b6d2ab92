// Stand-in for the hybrid engine's (APICloud, com.uzmap.pkg) call context: the JSON a page passed to a
// module method, and the answers the module sends back (kept in `replies`, in order).
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UZModuleContext {
    private final JSONObject json;
    private final UZWebView webView;
    /** Engine side: each success answer as sent; each error answer as {"error": err, "ret": ret}. */
    public final List<JSONObject> replies = new CopyOnWriteArrayList<>();

    public UZModuleContext(JSONObject json, UZWebView webView) {
        this.json = json;
        this.webView = webView;
    }

    public JSONObject get() {
        return json;
    }

    public String optString(String name) {
        return json.optString(name);
    }

    public String optString(String name, String fallback) {
        return json.optString(name, fallback);
    }

    public int optInt(String name) {
        return json.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return json.optInt(name, fallback);
    }

    public boolean optBoolean(String name) {
        return json.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return json.optBoolean(name, fallback);
    }

    public JSONArray optJSONArray(String name) {
        return json.optJSONArray(name);
    }

    public JSONObject optJSONObject(String name) {
        return json.optJSONObject(name);
    }

    public boolean isNull(String name) {
        return json.isNull(name);
    }

    public void success(JSONObject ret, boolean delete) {
        replies.add(ret);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        try {
            replies.add(new JSONObject().put("error", err).put("ret", ret));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String makeRealPath(String path) {
        String real = UZUtility.realPath(path, getContext().getFilesDir().getPath());
        return real.equals(path) ? path : "file://" + real;
    }

    public Context getContext() {
        return webView.getContext();
    }
}
