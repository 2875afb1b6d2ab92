/*
 * Covers the team's sources screen, the app's content provider used through a ContentResolver, and
 * taps on push notifications. setUp gives each test a new server and a logged-in user. The
 * provider tests make their calls on a separate thread and join it before asserting; results come
 * back through arrays, because a lambda can only capture effectively final locals. The push tests
 * go through openedNotification, which delivers the tap and opens the MainActivity Intent it
 * produces, and then read the Intent that MainActivity starts next.
 */
package prof.wang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static prof.wang.mine.MineTabTest.list;
import static prof.wang.mine.MineTabTest.mineTab;
import static prof.wang.Idle.next;
import static prof.wang.mine.MineTabTest.open;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.wangjiao.prof.wang.R;

import cn.jpush.android.api.JPushInterface;
import prof.wang.Idle;
import prof.wang.ResourceIds;
import prof.wang.account.PWAccountManager;
import prof.wang.activity.IssueDetailActivity;
import prof.wang.activity.IssueSourceActivity;
import prof.wang.activity.MainActivity;
import prof.wang.activity.PersonalMyMessageDetailActivity;
import prof.wang.data.IssueItemData;
import standin.ApiServer;
import standin.IssueDetailRoutes;
import standin.IssueStore;
import standin.MineRoutes;
import standin.Store;

/** The sources screen, the data provider through a ContentResolver, opened push notifications. */
@RunWith(RobolectricTestRunner.class)
public class SourcesProviderPushTest {
    private ApiServer server;
    /**
     * The Robolectric application; JUnit makes a new test instance for each test, so this is read
     * again for every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = Idle.server();
        Idle.grantStorage();
        Idle.login(server);
    }

    @Test
    public void theSourcesScreenListsTheTeamsTwoSources() {
        // Two cloud sources, the ones the list is expected to show, in this order.
        IssueDetailRoutes.state(server).addSource("Production", "aliyun", null);
        IssueDetailRoutes.state(server).addSource("Staging", "aliyun", null);
        // a custom source is not a cloud account and stays out of the list
        IssueDetailRoutes.state(server).addSource("Own scripts", "CUSTOM", null);
        mineTab().get().findViewById(ResourceIds.pw_mine_item_resource_miv).performClick();
        IssueSourceActivity sources = open(IssueSourceActivity.class, next(IssueSourceActivity.class));
        // The list helper is asked for the sources screen's rows with an expected count of two, so
        // the custom source must not appear.
        RecyclerView rows = list(sources, 2);
        assertEquals("Production", ((TextView) rows.getChildAt(0).findViewById(ResourceIds.pw_issue_source_title_tv)).getText().toString());
        assertEquals("Staging", ((TextView) rows.getChildAt(1).findViewById(ResourceIds.pw_issue_source_title_tv)).getText().toString());
        // the team's admin is offered to add a source
        assertNotNull(shadowOf(sources).getOptionsMenu().findItem(R.id.pw_menu_issue_source_add));
    }

    @Test
    public void anotherAppInsertsAndQueriesTheAccountCache() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        // Content URI of the provider's account cache table; the row URI returned from insert
        // extends this path.
        Uri accounts = Uri.parse("content://com.wangjiao.prof.wang.dataprovider/accountcache");
        ContentValues values = new ContentValues();
        // The row id 7 is chosen so that the returned URI can be checked to end in /7.
        values.put("rowid", 7L);
        Uri[] row = new Uri[1];
        // count[0] is the row count after the insert, count[1] is the number of rows deleted, and
        // count[2] is the row count after the delete.
        int[] count = new int[3];
        // a provider answers on binder threads, never on the main thread
        Thread caller = new Thread(() -> {
            row[0] = resolver.insert(accounts, values);
            try (Cursor cursor = resolver.query(accounts, null, null, null, null)) {
                count[0] = cursor.getCount();
            }
            // Deletes through the row URI that insert returned, so only that row goes.
            count[1] = resolver.delete(row[0], null, null);
            try (Cursor cursor = resolver.query(accounts, null, null, null, null)) {
                count[2] = cursor.getCount();
            }
        });
        caller.start();
        // Joining makes the thread's writes to the arrays visible to the assertions below.
        caller.join();
        assertEquals("content://com.wangjiao.prof.wang.dataprovider/accountcache/7", row[0].toString());
        assertEquals(1, count[0]);
        assertEquals(1, count[1]);
        assertEquals(0, count[2]);
    }

    @Test
    public void theDeviceCacheGivesBackItsOwnRows() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("rowid", 9L);
        // Stays -1 if the query returns no row, so the assertion fails.
        long[] rowid = {-1};
        Thread caller = new Thread(() -> {
            Uri devices = Uri.parse("content://com.wangjiao.prof.wang.dataprovider/devicecache");
            resolver.insert(devices, values);
            try (Cursor cursor = resolver.query(devices, null, null, null, null)) {
                if (cursor.moveToFirst()) {
                    rowid[0] = cursor.getLong(cursor.getColumnIndexOrThrow("rowid"));
                }
            }
        });
        caller.start();
        caller.join();
        assertEquals(9L, rowid[0]);
    }

    /** The JPush stand-in delivers the tap; the receiver's Intent reaches MainActivity, which goes on. */
    private Intent openedNotification(JSONObject extra) {
        // Runs pending work first, so activities started during login are not mistaken for the
        // notification's.
        Idle.clockUntil(() -> true);
        // Clears the queue of started activities, so next sees only what the tap starts.
        shadowOf(app).clearNextStartedActivities();
        // Delivers the open of notification 3 with the JSON extras the app parses to choose where
        // to go.
        JPushInterface.deliverNotificationOpened(app, 3, "alert", extra.toString());
        Intent main = next(MainActivity.class);
        open(MainActivity.class, main);
        return main;
    }

    @Test
    public void anOpenedIssuePushGoesOnToThatIssue() throws Exception {
        // The server team matching the team the app has cached, so the push's teamId is the one
        // the user is in.
        Store.Team team = server.store.teams.get(PWAccountManager.INSTANCE.getTeamDataFromCache().getId());
        IssueStore.Issue issue = IssueStore.of(server).addIssue(team, server.store.findAccount("13800000001"),
                new JSONObject().put("title", "Disk full"));
        // An issue_add push carries the team id and the issue id as entityId.
        openedNotification(new JSONObject().put("teamId", team.id).put("msgType", "issue_add").put("entityId", issue.id));
        Intent detail = next(IssueDetailActivity.class);
        // The detail screen receives the whole IssueItemData under issue_data, and its id matches
        // the pushed issue.
        assertEquals(issue.id, ((IssueItemData) detail.getParcelableExtra("issue_data")).getId());
    }

    @Test
    public void anOpenedSystemMessagePushGoesToTheMessage() throws Exception {
        MineRoutes.Message message = MineRoutes.addMessage(server, server.store.findAccount("13800000001"),
                "notice", "Maintenance", "Sunday night", null);
        // A system_message push carries only the message id and no team id.
        openedNotification(new JSONObject().put("msgType", "system_message").put("entityId", message.id));
        Intent detail = next(PersonalMyMessageDetailActivity.class);
        assertEquals(message.id, detail.getStringExtra("messageId"));
        open(PersonalMyMessageDetailActivity.class, detail);
        // Opening the message marks it read on the server, so the clock runs until that flag is
        // set.
        Idle.clockUntil(() -> message.read);
    }
}
