package prof.wang.viewmodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.jvm.JvmClassMappingKt;
import okhttp3.Request;
import okhttp3.Response;
import prof.wang.Idle;
import prof.wang.account.PWAccountManager;
import prof.wang.api.PWHttpEngine;
import prof.wang.data.AttachmentExternalDownloadData;
import prof.wang.data.IssueDetailData;
import prof.wang.data.IssueItemData;
import prof.wang.data.IssueLogItemData;
import prof.wang.data.IssueLogListData;
import prof.wang.data.SourceDetailData;
import prof.wang.data.TeamMemberData;
import prof.wang.data.UploadAttachmentFileData;
import prof.wang.issue.IssueManager;
import prof.wang.issue2.AttachmentUploadManager;
import standin.ApiServer;
import standin.IssueDetailRoutes;
import standin.IssueStore;

/** The issue detail: its server routes, the uploads and the detail's view model against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class IssueDetailTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Idle.server();
        server.store.createAccount("13800000001", "a@b.c", "Alice", "secret");
        final String[] result = {null};
        PWAccountManager.INSTANCE.loginByPassword("13800000001", "secret", new PWAccountManager.ChangePwdTokenListener() {
            public void getChangePasswordToken(String token, Boolean isRegister) {}
            public void onLogining() {}
            public void onLoginSuccess(String account) { result[0] = "ok"; }
            public void onLoginFail(String ttl, int code, String errCode, String errMsg) { result[0] = errCode; }
        });
        Idle.until(() -> result[0] != null);
        assertEquals("ok", result[0]);
    }

    @After
    public void tearDown() {
        IssueManager.INSTANCE.shutDown();
    }

    private static IssueItemData addIssue(String title, String parentId, String batchId, List<String> uids) {
        IssueDetailData data = PWHttpEngine.INSTANCE.addIssue("warning", "task", title, "content of " + title, null,
                parentId, batchId, uids).executeSync(JvmClassMappingKt.getKotlinClass(IssueDetailData.class), null);
        assertEquals(200, data.getCode());
        return data.getIssueItemData();
    }

    private static File file(String name, byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private static IssueLogListData attachments(String issueId) {
        return PWHttpEngine.INSTANCE.getAttachmentIssueLog(issueId)
                .executeSync(JvmClassMappingKt.getKotlinClass(IssueLogListData.class), null);
    }

    @Test
    public void childIssueTakesTheAttachmentsUploadedBeforeIt() throws Exception {
        IssueItemData parent = addIssue("Disk full", null, null, null);
        byte[] bytes = "log lines".getBytes("UTF-8");
        File kept = file("server.log", bytes);
        File dropped = file("other.log", "x".getBytes("UTF-8"));

        AttachmentUploadManager manager = AttachmentUploadManager.Companion.createDefaultManager();
        manager.addUploadFile(kept.getPath(), null);
        manager.addUploadFile(dropped.getPath(), null);
        Idle.until(() -> !manager.isUploading());
        List<UploadAttachmentFileData> uploads = manager.getUploadDatas();
        assertEquals(2, uploads.size());
        assertEquals(1, uploads.get(0).getStatus());
        assertFalse(uploads.get(0).getUuid().isEmpty());

        // only the first upload is confirmed
        List<String> confirmed = new ArrayList<>();
        confirmed.add(uploads.get(0).getUuid());
        IssueItemData child = addIssue("Clean the disk", parent.getId(), manager.getBatchId(), confirmed);

        IssueLogListData list = attachments(child.getId());
        assertEquals(200, list.getCode());
        assertEquals(1, list.getDatas().size());
        IssueLogItemData attachment = list.getDatas().get(0);
        assertEquals("server.log", attachment.getMetaJson().getOriginalFileName());
        assertEquals(bytes.length, attachment.getMetaJson().getByteSize());
        assertTrue(IssueDetailRoutes.state(server).pending.isEmpty());

        AttachmentExternalDownloadData download = PWHttpEngine.INSTANCE.getIssueLogDetail(attachment.getId())
                .executeSync(JvmClassMappingKt.getKotlinClass(AttachmentExternalDownloadData.class), null);
        assertEquals(200, download.getCode());
        try (Response response = PWHttpEngine.INSTANCE.getOkHttpClient(null)
                .newCall(new Request.Builder().url(download.getDownloadUrl()).build()).execute()) {
            assertArrayEquals(bytes, response.body().bytes());
        }

        // the parent's discussion tells of the child
        IssueLogListData parentLogs = PWHttpEngine.INSTANCE.getCalendarIssueLogList(50, parent.getId(), null, "desc")
                .executeSync(JvmClassMappingKt.getKotlinClass(IssueLogListData.class), null);
        boolean childAdded = false;
        for (IssueLogItemData log : parentLogs.getDatas()) {
            if ("issueChildAdded".equals(log.getSubType())) {
                childAdded = child.getId().equals(log.getChildIssue().getId());
            }
        }
        assertTrue(childAdded);
    }

    @Test
    public void presenterWatchesAssignsDiscussesAndRecovers() {
        IssueItemData issue = addIssue("Disk full", null, null, null);
        IssueDetailRoutes.Source parentSource = IssueDetailRoutes.state(server).addSource("Main account", "aliyun", null);
        IssueDetailRoutes.Source source = IssueDetailRoutes.state(server).addSource("Sub account", "aliyun", parentSource.id);
        IssueStore.of(server).issues.get(issue.getId()).issueSourceId = source.id;
        issue.setIssueSourceId(source.id);

        IssueDetailPresenter presenter = new IssueDetailPresenter();
        presenter.bindIssue(issue);
        // the creator watches the issue from the start
        assertTrue(presenter.isWatching());

        presenter.fetchSource();
        Idle.until(() -> presenter.getSourceLD().getValue() != null);
        SourceDetailData shown = presenter.getSourceLD().getValue();
        assertEquals("Main account", shown.getName());

        presenter.watch();
        Idle.until(() -> Boolean.FALSE.equals(presenter.getWatchLD().getValue()));
        assertFalse(IssueStore.of(server).issues.get(issue.getId()).watchers.contains(PWAccountManager.INSTANCE.getAccountInfoFromCache().getId()));

        TeamMemberData me = new TeamMemberData();
        me.setId(PWAccountManager.INSTANCE.getAccountInfoFromCache().getId());
        me.setName("Alice");
        presenter.assign(me);
        Idle.until(() -> IssueStore.of(server).issues.get(issue.getId()).assignee != null
                && presenter.getIssueItem().getAssignAccountInfo() != null);
        assertEquals("Alice", presenter.getIssueItem().getAssignAccountInfo().getName());

        ArrayList<TeamMemberData> remind = new ArrayList<>();
        remind.add(me);
        presenter.setRemindMembers(remind);
        presenter.sendComment("please look @Alice");
        Idle.until(() -> Boolean.TRUE.equals(presenter.getCommentSentLD().getValue()));
        presenter.fetchLogs();
        Idle.until(() -> {
            List<IssueLogItemData> logs = presenter.getChatLogListLD().getValue();
            if (logs == null) {
                return false;
            }
            for (IssueLogItemData log : logs) {
                if ("comment".equals(log.getSubType()) && "text".equals(log.getType())) {
                    return true;
                }
            }
            return false;
        });
        IssueLogItemData comment = null;
        for (IssueLogItemData log : presenter.getChatLogListLD().getValue()) {
            if ("comment".equals(log.getSubType())) {
                comment = log;
            }
        }
        assertNotNull(comment);
        // the mention is sent as the member's id and shown as the name again
        assertTrue(comment.getContent().contains("@" + me.getId()));
        assertEquals("please look @Alice", comment.getRenderContent().trim());

        presenter.markRecovered();
        Idle.until(() -> "recovered".equals(IssueStore.of(server).issues.get(issue.getId()).status)
                && presenter.getIssueItem().isRecovered());

        presenter.ignore();
        Idle.until(() -> Boolean.TRUE.equals(presenter.getIgnoredLD().getValue()));
        assertTrue(IssueStore.of(server).issues.get(issue.getId()).ignored);
    }
}
