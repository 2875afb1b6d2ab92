package prof.wang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import kotlin.Unit;
import prof.wang.Idle;
import prof.wang.account.PWAccountManager;
import prof.wang.activity.IssueSourceActivity;
import prof.wang.activity.VersionIntroductionActivity;
import prof.wang.data.AppVersionData;
import prof.wang.data.BookRecordData;
import prof.wang.data.IssueSourceItemData;
import prof.wang.issue2.CheckVersionManager;
import prof.wang.provider.PWContentProvider;
import prof.wang.viewmodel.CCPlusBuyRecordViewModel;
import standin.ApiServer;
import standin.IssueDetailRoutes;
import standin.MineRoutes;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private ApiServer server;
    private Store.Account alice;

    @Before
    public void setUp() {
        server = Idle.server();
        alice = server.store.createAccount("13800000001", "a@b.c", "Alice", "secret");
        final boolean[] done = {false};
        PWAccountManager.INSTANCE.loginByPassword("13800000001", "secret", new PWAccountManager.ChangePwdTokenListener() {
            public void getChangePasswordToken(String token, Boolean isRegister) {}
            public void onLogining() {}
            public void onLoginSuccess(String account) { done[0] = true; }
            public void onLoginFail(String ttl, int code, String errCode, String errMsg) { throw new AssertionError(errCode); }
        });
        Idle.until(() -> done[0]);
    }

    @Test
    public void recordsStartEmptyAndShowTheTestsOrder() throws Exception {
        CCPlusBuyRecordViewModel model = new CCPlusBuyRecordViewModel();
        model.refresh();
        Idle.until(() -> model.getRefreshRecordList().getValue() != null);
        assertTrue(model.getRefreshRecordList().getValue().isEmpty());
        MineRoutes.addOrder(server, alice, "CC+ 专家服务");
        model.getRefreshRecordList().setValue(null);
        model.refresh();
        Idle.until(() -> model.getRefreshRecordList().getValue() != null);
        List<BookRecordData> records = model.getRefreshRecordList().getValue();
        assertEquals(1, records.size());
        assertEquals("CC+ 专家服务", records.get(0).getTitle());
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersion() {
        VersionIntroductionActivity activity = Robolectric.buildActivity(VersionIntroductionActivity.class).setup().get();
        final Object[] result = new Object[2];
        CheckVersionManager manager = new CheckVersionManager(activity);
        manager.checkVersion((version, newer) -> { result[0] = version; result[1] = newer; return Unit.INSTANCE; });
        Idle.until(() -> result[1] != null);
        assertNull(result[0]);
        assertFalse((Boolean) result[1]);

        MineRoutes.publishVersion(server, "99.1", "更快", new byte[]{1, 2, 3});
        result[1] = null;
        manager.checkVersion((version, newer) -> { result[0] = version; result[1] = newer; return Unit.INSTANCE; });
        Idle.until(() -> result[1] != null);
        assertEquals("99.1", ((AppVersionData) result[0]).getVersion());
        assertTrue((Boolean) result[1]);

        MineRoutes.publishVersion(server, "0.1", "旧", null);
        result[1] = null;
        manager.checkVersion((version, newer) -> { result[0] = version; result[1] = newer; return Unit.INSTANCE; });
        Idle.until(() -> result[1] != null);
        assertFalse((Boolean) result[1]);
    }

    @Test
    public void issueSourcesAreSyncedAndListed() {
        IssueDetailRoutes.state(server).addSource("生产账号", "aliyun", null);
        IssueDetailRoutes.state(server).addSource("测试账号", "CUSTOM", null);
        IssueSourceActivity activity = Robolectric.buildActivity(IssueSourceActivity.class).setup().get();
        Idle.until(() -> activity.getViewModel().getIssueSourceSLD().getValue() != null
                && !activity.getViewModel().getIssueSourceSLD().getValue().isEmpty());
        List<IssueSourceItemData> shown = activity.getViewModel().getIssueSourceSLD().getValue();
        assertEquals(1, shown.size());
        assertEquals("生产账号", shown.get(0).getName());
    }

    @Test
    public void providerKeepsRowsByTheirId() throws Exception {
        PWContentProvider provider = Robolectric.setupContentProvider(PWContentProvider.class, "com.wangjiao.prof.wang.dataprovider");
        Uri accounts = Uri.parse("content://com.wangjiao.prof.wang.dataprovider/accountcache");
        ContentValues values = new ContentValues();
        values.put("rowid", 7L);
        // a provider answers on binder threads, never on the main thread
        Uri[] row = new Uri[1];
        int[] counts = new int[3];
        Thread caller = new Thread(() -> {
            row[0] = provider.insert(accounts, values);
            try (Cursor cursor = provider.query(accounts, null, null, null, null)) {
                counts[0] = cursor.getCount();
            }
            counts[1] = provider.delete(row[0], null, null);
            try (Cursor cursor = provider.query(accounts, null, null, null, null)) {
                counts[2] = cursor.getCount();
            }
        });
        caller.start();
        caller.join();
        assertEquals("content://com.wangjiao.prof.wang.dataprovider/accountcache/7", row[0].toString());
        assertEquals(1, counts[0]);
        assertEquals(1, counts[1]);
        assertEquals(0, counts[2]);
    }
}
