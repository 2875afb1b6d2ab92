package prof.wang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as a phone does, under Robolectric, with the stand-in API server: the application,
 * then the launcher activity found through the manifest, following every screen the app opens by
 * itself. Each screen reached is printed (activity, extras, visible texts) and saved as
 * target/screens/NN-Activity.png. -Dapp.steps (a file, or the JSON itself) drives the screens:
 * [{"text": {"view_id": "typed"}}, {"click": "view_id"}, {"back": true}, {"wait": 2000},
 * {"restart": true}] — restart opens the launcher again, as tapping the app's icon does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final Deque<Activity> screens = new ArrayDeque<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private final Map<String, Object[]> waiting = new HashMap<>();
    private int shots;

    @Test
    public void run() throws Exception {
        Idle.server();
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
                    ((TextView) view(top, id)).setText(texts.getString(id));
                }
            } else if (step.has("click")) {
                view(top, step.getString("click")).performClick();
            } else if (step.has("back")) {
                top.onBackPressed();
            }
            settle(step.optLong("wait", 1500));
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
    private void settle(long millis) {
        long quietSince = System.currentTimeMillis();
        long end = System.currentTimeMillis() + Math.max(millis, 500);
        while (System.currentTimeMillis() < end || System.currentTimeMillis() - quietSince < 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (follow()) {
                quietSince = System.currentTimeMillis();
                end = Math.max(end, quietSince + 1000);
            }
            sleep();
        }
    }

    private boolean follow() {
        boolean changed = false;
        ShadowActivity.IntentForResult request;
        // a request for a result comes from the screen on top
        while (!screens.isEmpty() && (request = shadowOf(screens.peek()).getNextStartedActivityForResult()) != null) {
            if (request.intent.getComponent() != null) {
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
                changed = true;
            }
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
        for (Activity open : screens) {
            // singleTask and singleTop screens get the intent through onNewIntent
            if (open.getClass() == type && launchMode(open) != ActivityInfo.LAUNCH_MULTIPLE) {
                while (screens.peek() != open) {
                    screens.pop().finish();
                }
                controllers.get(open).newIntent(intent);
                return;
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().visible();
        controllers.put(controller.get(), controller);
        screens.push(controller.get());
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

    private void show(Activity activity) {
        Intent intent = activity.getIntent();
        System.out.println("== " + activity.getClass().getName() + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        View window = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(window, texts);
        System.out.println("   " + texts);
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
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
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

    private static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
