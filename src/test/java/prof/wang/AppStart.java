package prof.wang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Starts the app as a phone does, under Robolectric, with the stand-in API server: the application,
 * then the launcher activity found through the manifest, following every screen the app opens by
 * itself. Each screen reached is printed (activity, extras, the texts shown, "over it [...]" for a
 * dialog or popup) and saved as target/screens/NN-Activity.png. A screen opened over another pauses
 * and stops it; when the top one closes, it is destroyed and the one beneath resumes. -Dapp.steps
 * (a file, or the JSON itself) drives the screens. Steps: {"click": "view id or shown text"} (a shown text in a list's row taps that
 * row), {"click": "list or grid id", "index": n} (its n-th row or cell), {"text": {"view id": "typed"}}
 * ("$code:<phone or mail>" types the last code the server sent there), {"enter": "view id"} (the
 * keyboard's action key in that field: search, done …), {"link": "view id", "index": 0} (a link in a
 * text), {"back": true} (the phone's back key), {"up": true} (the toolbar's up arrow), {"wait": ms},
 * {"restart": true} (the launcher again, as the app's icon does).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppStart.BackKey.class)
public class AppStart {
    private final Deque<Activity> screens = new ArrayDeque<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /** The screens stopped under another one. */
    private final Set<Activity> covered = new HashSet<>();
    private final Map<String, Object[]> waiting = new HashMap<>();
    private ApiServer server;
    private int shots;

    @Test
    public void run() throws Exception {
        server = Idle.server();
        Application app = RuntimeEnvironment.getApplication();
        // the user allows what the app asks for
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
        launch();
        String spec = System.getProperty("app.steps", "[]");
        JSONArray steps = new JSONArray(new File(spec).isFile() ? new String(Files.readAllBytes(new File(spec).toPath()), "UTF-8") : spec);
        for (int i = 0; i < steps.length(); i++) {
            JSONObject step = steps.getJSONObject(i);
            System.out.println("> " + step);
            Activity top = screens.peek();
            if (step.has("restart")) {
                launch();
                continue;
            } else if (step.has("text")) {
                JSONObject texts = step.getJSONObject("text");
                for (Iterator<String> ids = texts.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    String typed = texts.getString(id);
                    // "$code:<phone or mail>" types the last code the stand-in server sent there
                    type(view(top, id), typed.startsWith("$code:") ? server.store.codes.get(typed.substring(6)) : typed);
                }
            } else if (step.has("click") && step.has("index")) {
                tapRow(view(top, step.getString("click")), step.getInt("index"));
            } else if (step.has("click")) {
                View view = view(top, step.getString("click"));
                if (view.getParent() instanceof AdapterView) {
                    tapRow((View) view.getParent(), ((AdapterView<?>) view.getParent()).getPositionForView(view));
                } else if (!view.isEnabled()) {
                    System.out.println("   (not enabled, a tap does nothing)");
                } else {
                    view.performClick();
                }
            } else if (step.has("link")) {
                TextView text = (TextView) view(top, step.getString("link"));
                ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
                links[step.optInt("index", 0)].onClick(text);
            } else if (step.has("enter")) {
                TextView field = (TextView) view(top, step.getString("enter"));
                field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
            } else if (step.has("back")) {
                top.onBackPressed();
            } else if (step.has("up")) {
                // the arrow is the toolbar's button described as the way up
                ArrayList<View> arrows = new ArrayList<>();
                top.getWindow().getDecorView().findViewsWithText(arrows,
                        top.getString(androidx.appcompat.R.string.abc_action_bar_up_description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                arrows.get(0).performClick();
            }
            if (!settle(step.optLong("wait", 1500))) {
                show(screens.peek());
            }
        }
    }

    private void launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, found.get(0).activityInfo.name);
        open(main);
        show(screens.peek());
        settle(3000);
    }

    /** Runs the clock and the background requests, following the screens the app opens and closes. */
    private boolean settle(long millis) {
        boolean changed = false;
        long quietSince = System.currentTimeMillis();
        long end = System.currentTimeMillis() + Math.max(millis, 500);
        while (System.currentTimeMillis() < end || System.currentTimeMillis() - quietSince < 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (follow()) {
                changed = true;
                quietSince = System.currentTimeMillis();
                end = Math.max(end, quietSince + 1000);
            }
            sleep();
        }
        return changed;
    }

    private boolean follow() {
        boolean changed = false;
        ShadowActivity.IntentForResult request;
        // a request for a result comes from the screen on top
        while (!screens.isEmpty() && (request = shadowOf(screens.peek()).getNextStartedActivityForResult()) != null) {
            if (request.intent.getComponent() != null && request.requestCode >= 0) {
                waiting.put(request.intent.getComponent().getClassName(), new Object[]{screens.peek(), request.requestCode});
            }
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            open(next);
            changed = true;
        }
        for (Iterator<Activity> it = screens.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (activity.isFinishing() || activity.isDestroyed()) {
                it.remove();
                deliverResult(activity);
                end(activity);
                changed = true;
            }
        }
        // the screen beneath a closed one comes back
        if (!screens.isEmpty() && covered.remove(screens.peek())) {
            controllers.get(screens.peek()).restart().resume();
        }
        if (changed && !screens.isEmpty()) {
            show(screens.peek());
        }
        return changed;
    }

    private void open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            System.out.println("== (not in the app) " + intent + " " + intent.getExtras());
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!screens.isEmpty()) {
                end(screens.pop());
            }
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        for (Activity open : screens) {
            // singleTask and singleTop screens, and any under a clear-top Intent, get it through onNewIntent
            if (open.getClass() == type && (launchMode(open) != ActivityInfo.LAUNCH_MULTIPLE || clearTop)) {
                while (screens.peek() != open) {
                    end(screens.pop());
                }
                if (launchMode(open) == ActivityInfo.LAUNCH_MULTIPLE && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
                    end(screens.pop());   // a standard screen cleared to is made anew
                    break;
                }
                controllers.get(open).newIntent(intent);
                if (covered.remove(open)) {
                    controllers.get(open).restart().resume();
                }
                return;
            }
        }
        if (!screens.isEmpty() && covered.add(screens.peek())) {
            controllers.get(screens.peek()).pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().visible();
        controllers.put(controller.get(), controller);
        screens.push(controller.get());
    }

    /** A closed screen ends as on a phone: finished, paused, stopped and destroyed, its dialogs with it. */
    private void end(Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
        if (!activity.isDestroyed()) {
            if (!covered.remove(activity)) {
                controllers.get(activity).pause();
            }
            controllers.remove(activity).stop().destroy();
        }
    }

    private static int launchMode(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode;
        } catch (Exception e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /** An activity opened for a result hands its result back to the one that asked for it. */
    private void deliverResult(Activity finished) {
        Object[] request = waiting.remove(finished.getClass().getName());
        if (request != null) {
            shadowOf((Activity) request[0]).callOnActivityResult((Integer) request[1],
                    shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
    }

    /** Taps the n-th row or cell of a list or grid, brought into view first, as a tap on it does. */
    private static void tapRow(View list, int index) {
        if (list instanceof AdapterView) {
            AdapterView<?> rows = (AdapterView<?>) list;
            rows.setSelection(index);
            shadowOf(Looper.getMainLooper()).idle();
            rows.performItemClick(rows.getChildAt(index - rows.getFirstVisiblePosition()), index, rows.getItemIdAtPosition(index));
        } else {
            RecyclerView rows = (RecyclerView) list;
            rows.scrollToPosition(index);
            shadowOf(Looper.getMainLooper()).idle();
            rows.findViewHolderForAdapterPosition(index).itemView.performClick();
        }
    }

    private void show(Activity activity) {
        Intent intent = activity.getIntent();
        System.out.println("== " + activity.getClass().getName() + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        View window = activity.getWindow().getDecorView();
        // drawing first: a pager moves to the chosen page as it draws
        if (window.getWidth() > 0 && window.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            String name = String.format("target/screens/%02d-%s.png", ++shots, activity.getClass().getSimpleName());
            try (FileOutputStream out = new FileOutputStream(name)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                System.out.println("   (no picture: " + e + ")");
            }
        }
        List<String> texts = new ArrayList<>();
        collect(window, texts);
        System.out.println("   " + texts);
        for (View above : windowsAbove(activity)) {
            List<String> aboveTexts = new ArrayList<>();
            collect(above, aboveTexts);
            System.out.println("   over it " + aboveTexts);
        }
    }

    /** The dialogs and popups showing over the activity's window, topmost first. */
    @SuppressWarnings("unchecked")
    private List<View> windowsAbove(Activity activity) {
        List<View> above = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
            for (View root : roots.subList(roots.indexOf(activity.getWindow().getDecorView()) + 1, roots.size())) {
                if (root.isShown() && controllers.keySet().stream().noneMatch(a -> a.getWindow().getDecorView() == root)) {
                    above.add(0, root);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return above;
    }

    /** The first shown view that matches, on the screen only (a page of a pager beside the shown one is not) or anywhere. */
    private static View shown(View view, Predicate<View> match, boolean onScreen) {
        if (!view.isShown() || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), match, onScreen);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        // a page of a pager beside the shown one is attached but outside the screen
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Types into a text field a character at a time, as a keyboard does, or one character a box into a row of boxes such as the code view. */
    private static void type(View view, String typed) {
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            field.setText("");
            for (int i = 0; i < typed.length(); i++) {
                field.getText().insert(Math.max(field.getSelectionEnd(), 0), typed.substring(i, i + 1));
            }
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(typed);
            return;
        }
        ViewGroup boxes = (ViewGroup) view;
        for (int i = 0; i < boxes.getChildCount() && i < typed.length(); i++) {
            ((TextView) boxes.getChildAt(i)).setText(typed.substring(i, i + 1));
        }
    }

    /** The view with that id name, or else the clickable view that shows that text (a tab, a menu row). */
    private View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> windows = windowsAbove(activity);
        windows.add(activity.getWindow().getDecorView());
        for (View window : windows) {
            // an id or a text that more than one tab holds is the one on the screen
            Predicate<View> match = id != 0 ? v -> v.getId() == id
                    : v -> v instanceof TextView && idName.equals(((TextView) v).getText().toString());
            View view = shown(window, match, true);
            if (view == null) {
                view = id != 0 ? window.findViewById(id) : shown(window, match, false);
            }
            if (id == 0) {
                // up to the clickable view around the text, or the row of a list (a menu's rows)
                while (view != null && !view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                    view = (View) view.getParent();
                }
            }
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
    }

    /** The back key as a phone handles it: the screen closes through its own finish(). */
    @Implements(Activity.class)
    public static class BackKey extends ShadowActivity {
        @Implementation
        protected void onBackPressed() {
            realActivity.finish();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
