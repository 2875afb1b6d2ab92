package com.lanvalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The engine's part, to try a module by hand: starts the engine's activity under Robolectric, builds
 * com.lanvalor.profwang.nativemodule.M.M with its (UZWebView) constructor, calls jsmethod_NAME with
 * each call's JSON and prints what the module sent back (or what it threw); the window is saved to
 * target/hybrid-example.png. The calls come from -Dhybrid.calls (a file, or the JSON itself):
 * {"module": "PWNewsList", "calls": [{"method": "open", "args": {...}}, ...]}; a {"wait": ms} entry
 * waits, then prints the answers a module sent later from its own threads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HybridExample {

    public static UZAppActivity start() {
        return Robolectric.buildActivity(UZAppActivity.class).setup().visible().get();
    }

    public static Object build(UZAppActivity activity, String module) throws Exception {
        Class<?> clazz = Class.forName("com.lanvalor.profwang.nativemodule." + module + "." + module);
        return clazz.getConstructor(activity.getWebView().getClass()).newInstance(activity.getWebView());
    }

    /** Calls jsmethod_NAME with the JSON, lets the main thread run, and gives back the call's context. */
    public static UZModuleContext call(UZAppActivity activity, Object module, String method, String json) throws Exception {
        UZModuleContext context = new UZModuleContext(new JSONObject(json), activity.getWebView());
        Object result = invoke(module, method, context);
        if (result != null) {
            context.replies.add(new JSONObject().put("returned", result.toString()));
        }
        idle();
        return context;
    }

    public static Object invoke(Object module, String method, UZModuleContext context) throws Exception {
        Method m = module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class);
        try {
            return m.invoke(module, context);
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every view of the given type in the window, in drawing order. */
    public static <T extends View> List<T> find(UZAppActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    @Test
    public void run() throws Exception {
        String spec = System.getProperty("hybrid.calls");
        Assume.assumeTrue("give -Dhybrid.calls", spec != null);
        JSONObject calls = new JSONObject(new File(spec).isFile() ? new String(Files.readAllBytes(new File(spec).toPath()), "UTF-8") : spec);
        UZAppActivity activity = start();
        Object module = build(activity, calls.getString("module"));
        JSONArray list = calls.getJSONArray("calls");
        List<UZModuleContext> sent = new ArrayList<>();
        List<JSONObject> shown = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject one = list.getJSONObject(i);
            if (one.has("wait")) {
                Thread.sleep(one.getLong("wait"));
                idle();
            } else {
                String args = one.has("args") ? one.getJSONObject("args").toString() : "{}";
                System.out.println("> " + one.getString("method") + " " + args);
                try {
                    sent.add(call(activity, module, one.getString("method"), args));
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
            }
            for (UZModuleContext context : sent) {
                for (JSONObject reply : context.replies) {
                    if (!shown.contains(reply)) {
                        shown.add(reply);
                        System.out.println("< " + reply);
                    }
                }
            }
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/hybrid-example.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
