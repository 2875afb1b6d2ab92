/*
 * Base for the module tests. open starts the engine's activity on its first use in a test
 * instance, builds the named module in it and calls one of its methods; call then reaches further
 * jsmethod_ entries of that same module. Replies are read with last and views with find, list and
 * row. open must come first, since call, find, list, row and widgetImage all use the activity and
 * module fields it sets.
 */
package com.lanvalor;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

import java.util.List;

/** A module in the engine's window, driven as HybridExample drives it. */
public abstract class ModuleCase {
    protected UZAppActivity activity;
    protected Object module;

    protected UZModuleContext open(String name, String json) throws Exception {
        return open(name, "open", json);
    }

    /**
     * The activity is kept if it already exists, so a second open in one test puts the new module
     * in the same window. The module field is replaced, so later calls go to the newest module
     * only.
     */
    protected UZModuleContext open(String name, String method, String json) throws Exception {
        if (activity == null) {
            activity = HybridExample.start();
        }
        module = HybridExample.build(activity, name);
        return call(method, json);
    }

    protected UZModuleContext call(String method, String json) throws Exception {
        return HybridExample.call(activity, module, method, json);
    }

    /**
     * The newest reply. With no replies this asks for index -1 and throws.
     */
    protected static JSONObject last(UZModuleContext context) {
        return context.replies.get(context.replies.size() - 1);
    }

    protected <T extends View> List<T> find(Class<T> type) {
        return HybridExample.find(activity, type);
    }

    /**
     * The first RecyclerView in drawing order; tests that use it expect the module's list to come
     * first.
     */
    protected RecyclerView list() {
        return find(RecyclerView.class).get(0);
    }

    /** The row laid out for an adapter position. */
    protected View row(int position) {
        // Throws NullPointerException when no view holder exists for the position, for example a
        // row not laid out.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /** A small picture at widget://NAME, for modules that load local images. */
    protected String widgetImage(String name) throws Exception {
        java.io.File file = new java.io.File(activity.getFilesDir(), "widget/" + name);
        // Parent directories are made first, because FileOutputStream fails when the widget folder
        // is missing. An 8 by 8 PNG is enough for a module to decode.
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return "widget://" + name;
    }

    /** A finger put down at (x, y) of the view, moved by dy in steps, and lifted. */
    protected static void drag(View view, float x, float y, float dy) {
        // Every event shares down time t. Ten moves 10 ms apart each add a tenth of dy: with y 100
        // and dy 50 they go to 105, 110, up to 150, and the lift comes at t + 120 at the end
        // point. idle then runs the work the gesture posted.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        HybridExample.idle();
    }
}
