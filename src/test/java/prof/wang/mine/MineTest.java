package prof.wang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;
import prof.wang.Idle;
import prof.wang.activity.VersionIntroductionActivity;
import prof.wang.data.AppVersionData;
import prof.wang.issue2.CheckVersionManager;
import standin.ApiServer;
import standin.MineRoutes;

/** The version check behind the about screen's update entry and the main screen's prompt. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = Idle.server();
        Idle.login(server);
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
}
