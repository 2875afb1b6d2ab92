package prof.wang.activity;

import static prof.wang.Idle.next;
import static prof.wang.Idle.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;


import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import prof.wang.Idle;
import prof.wang.account.PWAccountManager;
import prof.wang.issue.IssueManager;
import standin.ApiServer;
import standin.IssueStore;
import standin.Store;

/** A logged-in user with a team on a fresh stand-in server, and the steps through the issue screens. */
public abstract class IssueScreens {
    ApiServer server;
    Store.Account alice;
    Store.Team team;

    @Before
    public void setUp() {
        server = Idle.server();
        Idle.grantStorage();
        Idle.login(server);
        alice = server.store.findAccount("13800000001");
        team = server.store.teams.get(PWAccountManager.INSTANCE.getTeamDataFromCache().getId());
    }

    @After
    public void tearDown() {
        // an answer arriving after the test reaches no screen (the chat takes an upload's end on the main thread)
        Idle.closeScreens();
        // the requests this test's screens queued end before the next test's server and login
        boolean[] drained = {false};
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> drained[0] = true);
        Idle.clockUntil(() -> drained[0]);
        IssueManager.INSTANCE.shutDown();
    }

    IssueStore.Issue post(String level, String title) throws Exception {
        return IssueStore.of(server).addIssue(team, alice, new JSONObject().put("title", title).put("level", level).put("type", "task"));
    }

    static boolean shows(Activity screen, String text) {
        for (String shown : texts(screen.getWindow().getDecorView())) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the row of a list that shows the text. */
    static boolean clickRow(View view, String text) {
        return click(view, text, true);
    }

    /** Clicks the shown text itself. */
    static boolean clickText(View view, String text) {
        return click(view, text, false);
    }

    private static boolean click(View view, String text, boolean row) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            View clicked = view;
            while (row && clicked.getParent() instanceof View && !(clicked.getParent() instanceof RecyclerView)) {
                clicked = (View) clicked.getParent();
            }
            return clicked.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text, row)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Hands the result of the finished screen back to the screen that asked for it. */
    static <T extends Activity> void answer(Activity caller, Intent request, T screen) {
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // a finished screen leaves the display, as on a device
        screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
    }

    /** A PNG put in the device's pictures folder, listed by the device's media store. */
    static File devicePicture(String name, int width) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(MediaStoreFiles.class, "media");
        return file;
    }

    /** The device's media store: the pictures folder's files, newest first. */
    public static class MediaStoreFiles extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
            for (File file : files == null ? new File[0] : files) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = file.getName(); break;
                        case MediaStore.MediaColumns.DATA: row[i] = file.getPath(); break;
                        case MediaStore.MediaColumns.SIZE: row[i] = file.length(); break;
                        case MediaStore.MediaColumns.MIME_TYPE: row[i] = "image/png"; break;
                        case MediaStore.MediaColumns.DATE_ADDED: row[i] = file.lastModified() / 1000; break;
                        default: row[i] = 30;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The main screen with its issue list, once the title shows there. */
    static MainActivity list(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Idle.clockUntil(() -> shows(main, title));
        return main;
    }

    /** Taps the issue in the list and opens the detail with the Intent the list built. */
    static IssueDetailActivity openFromList(MainActivity main, String title) {
        assertTrue(clickRow(main.getWindow().getDecorView(), title));
        IssueDetailActivity detail = Robolectric.buildActivity(IssueDetailActivity.class, next(IssueDetailActivity.class)).setup().get();
        Idle.clockUntil(() -> shows(detail, title));
        return detail;
    }
}
