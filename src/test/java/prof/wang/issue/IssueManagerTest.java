/*
 * Exercises IssueManager's local store against the server: issues are created through
 * PWHttpEngine, pulled into the database by fetchIssuesSync, then queried with filters, paging by
 * seq and search. Other tests cover chat logs (a history fetch, a local sending row marked failed,
 * read status) and the read positions of members on a mention. Each database call goes through bg,
 * which runs it on a new single-thread executor and waits for it, keeping the work off the main
 * thread. tearDown shuts the singleton down after each test.
 */
package prof.wang.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.jvm.JvmClassMappingKt;
import prof.wang.Idle;
import prof.wang.api.PWHttpEngine;
import prof.wang.core.base.data.BaseData;
import prof.wang.core.base.data.SimpleReturnData;
import prof.wang.data.IssueItemData;
import prof.wang.data.IssueLevel;
import prof.wang.data.IssueLogItemData;
import prof.wang.data.IssueOrderType;
import prof.wang.data.IssueViewType;
import standin.ApiServer;
import standin.IssueDetailRoutes;

@RunWith(RobolectricTestRunner.class)
public class IssueManagerTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Idle.server();
        Idle.login(server);
    }

    /** Database work runs off the main thread, as in the app. */
    static <T> T bg(java.util.concurrent.Callable<T> work) {
        java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            return executor.submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            executor.shutdown();
        }
    }

    /**
     * For work with no result; the Callable returns null only to fit bg.
     */
    static void bgRun(Runnable work) {
        bg(() -> {
            work.run();
            return null;
        });
    }

    @After
    public void tearDown() {
        IssueManager.INSTANCE.shutDown();
    }

    private void addIssue(String level, String type, String title) {
        // executeSync waits for the answer and decodes it as SimpleReturnData; a 200 confirms that
        // the server stored the issue.
        BaseData data = PWHttpEngine.INSTANCE.addIssue(level, type, title, "content of " + title, null, null, null, null)
                .executeSync(JvmClassMappingKt.getKotlinClass(SimpleReturnData.class), null);
        assertEquals(200, data.getCode());
    }

    /**
     * Only seq, level and search vary here; view type ALL, order by creation time, and null or
     * false for the rest.
     */
    private static List<IssueItemData> query(long seq, IssueLevel level, String search) {
        return bg(() -> IssueManager.INSTANCE.getIssueDatasByPageFromDB(seq, "", IssueViewType.ALL,
                IssueOrderType.CREATE_TIME, level, null, null, null, null, search, false));
    }

    @Test
    public void fetchedIssuesAreQueriedLocallyWithFilters() {
        addIssue("danger", "alarm", "Disk full");
        addIssue("info", "misc", "Certificate renewal");
        addIssue("danger", "security", "Open port");

        assertEquals(200, bg(() -> IssueManager.INSTANCE.fetchIssuesSync()).getCode());

        List<IssueItemData> all = query(-1L, IssueLevel.ALL, null);
        assertEquals(3, all.size());
        // newest first
        assertEquals("Open port", all.get(0).getTitle());
        // The issue carries its creator's account info.
        assertEquals("Alice", all.get(0).getAccountInfo().getName());
        assertEquals(2, query(-1L, IssueLevel.DANGER, null).size());
        assertEquals(1, query(-1L, IssueLevel.ALL, "Certificate").size());
        // Paging from the newest issue's seq leaves the other 2 of the 3.
        assertEquals(2, query(all.get(0).getSeq(), IssueLevel.ALL, null).size());

        // a second fetch only brings what changed
        addIssue("warning", "misc", "Slow queries");
        assertEquals(200, bg(() -> IssueManager.INSTANCE.fetchIssuesSync()).getCode());
        // The fourth issue arrives on the second fetch and the earlier three stay, giving 4.
        assertEquals(4, query(-1L, IssueLevel.ALL, null).size());

        String id = all.get(0).getId();
        assertNotNull(bg(() -> IssueManager.INSTANCE.getIssueDataById(id)));
        // readIssue marks the local row as read, which the getRead check then sees.
        bgRun(() -> IssueManager.INSTANCE.readIssue(id));
        assertTrue(bg(() -> IssueManager.INSTANCE.getIssueDataById(id)).getRead());
    }

    @Test
    public void chatLogsAreStoredAndRead() {
        addIssue("danger", "alarm", "Disk full");
        bg(() -> IssueManager.INSTANCE.fetchIssuesSync());
        String issueId = query(-1L, IssueLevel.ALL, null).get(0).getId();

        final BaseData[] fetched = {null};
        // fetchHistory answers through a callback, so the result is kept in an array and waited
        // for.
        IssueManager.INSTANCE.fetchHistory(issueId, null, data -> {
            fetched[0] = data;
            return kotlin.Unit.INSTANCE;
        });
        Idle.until(() -> fetched[0] != null);
        assertEquals(200, fetched[0].getCode());
        List<IssueLogItemData> logs = bg(() -> IssueManager.INSTANCE.getChatIssueLogDatas(issueId, null, 0L, "ASC"));
        assertEquals(1, logs.size());
        // The only log of a new issue is its creation entry.
        assertEquals("issueCreated", logs.get(0).getSubType());
        assertTrue(bg(() -> IssueManager.INSTANCE.checkIssueLastStatus(issueId)));
        assertEquals(0L, (long) bg(() -> IssueManager.INSTANCE.getLastDataCheckSeqInOnePage(issueId, Long.MAX_VALUE)));

        IssueLogItemData sending = new IssueLogItemData();
        sending.setIssueId(issueId);
        sending.setLocalTempUniqueId("local-1");
        sending.setType("text");
        sending.setSubType("comment");
        sending.setContent("hello");
        // A seq just below Long.MAX_VALUE puts the unsent row after every log from the server in
        // ascending order, which is why it is after.get(1).
        sending.setSeq(Long.MAX_VALUE - 1);
        // Starts at send status 1; after setSendingDataFailInDataDB the row reads back as 2.
        sending.setSendStatus(1);
        bgRun(() -> IssueManager.INSTANCE.insertChatIssueLogData(sending, false));
        bgRun(() -> IssueManager.INSTANCE.setSendingDataFailInDataDB(issueId));
        List<IssueLogItemData> after = bg(() -> IssueManager.INSTANCE.getChatIssueLogDatas(issueId, null, 0L, "ASC"));
        assertEquals(2, after.size());
        assertEquals(2, after.get(1).getSendStatus());

        // The issue's logs start unread for this account, and readIssueLog flips that.
        assertFalse(bg(() -> IssueManager.INSTANCE.getIssueLogReadStatus(issueId)));
        bgRun(() -> IssueManager.INSTANCE.readIssueLog(issueId));
        assertTrue(bg(() -> IssueManager.INSTANCE.getIssueLogReadStatus(issueId)));
    }

    @Test
    public void eachMembersReadPositionOnAnIssueIsKept() {
        addIssue("danger", "alarm", "Disk full");
        bg(() -> IssueManager.INSTANCE.fetchIssuesSync());
        String issueId = query(-1L, IssueLevel.ALL, null).get(0).getId();
        synchronized (server) {
            // The server's read positions for the issue are set under its lock: one member at seq
            // 3, the other at seq 5.
            Map<String, Long> seqs = IssueDetailRoutes.state(server).readSeqs.computeIfAbsent(issueId, k -> new LinkedHashMap<>());
            seqs.put("acnt-1", 3L);
            seqs.put("acnt-2", 5L);
        }
        // Fetches those positions into the local store asynchronously, so the check below polls.
        IssueManager.INSTANCE.fetchIssueLogLastReadSeqInIssue(issueId);
        // a mention at seq 3 is read by both once their positions are stored
        IssueLogItemData mention = new IssueLogItemData();
        mention.setIssueId(issueId);
        mention.setSeq(3L);
        // Both members start in unreadAccounts; with their stored positions at 3 and 5, both at or
        // past the mention's seq 3, the mention should count as read by all.
        mention.setAtStatusString("{\"readAccounts\":[],\"unreadAccounts\":[\"acnt-1\",\"acnt-2\"]}");
        // Each poll works out the mention's read state again from whatever positions have been
        // stored so far.
        Idle.until(() -> {
            bg(() -> IssueManager.INSTANCE.getUnReadRemindIssueLog(List.of(mention)));
            return mention.getReadAll();
        });
    }
}
