/*
 * Drives the app's team requests synchronously against a local API server, with no screens
 * involved. setUp logs in and adds a second account; createTeam creates a team through
 * PWHttpEngine and makes it current. Each test then reads the team or its products back through
 * the same engine. What the server answers for products comes from TeamManageRoutes.products,
 * keyed by team id, which a test fills to change the server's answer.
 */
package prof.wang.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.jvm.JvmClassMappingKt;
import prof.wang.Idle;
import prof.wang.account.PWAccountManager;
import prof.wang.api.PWHttpEngine;
import prof.wang.core.base.data.BaseData;
import prof.wang.data.CreateTeamData;
import prof.wang.data.TeamData;
import prof.wang.data.TeamProductData;
import prof.wang.e.o.request.RequestExecutor;
import standin.ApiServer;
import standin.Store;
import standin.TeamManageRoutes;

/** Editing a team and reading its products through the app's requests (the other team jobs: TeamScreensTest). */
@RunWith(RobolectricTestRunner.class)
public class TeamManageTest {
    private ApiServer server;
    private Store.Account bob;
    /** Read after the server has started: the engine takes the server address once. */
    private PWHttpEngine engine;

    /**
     * Turns the Java Class into the Kotlin KClass that executeSync takes, and returns the reply
     * already parsed as that type, so each test reads the result inline with no callback.
     */
    private static <T extends BaseData> T sync(RequestExecutor request, Class<T> type) {
        return request.executeSync(JvmClassMappingKt.getKotlinClass(type), null);
    }

    @Before
    public void setUp() {
        server = Idle.server();
        engine = PWHttpEngine.INSTANCE;
        Idle.login(server);
        bob = server.store.createAccount("13800000002", "bob@example.com", "Bob", "secret");
    }

    /** Creates a shared team and switches to it, as the team manager screen does. */
    private TeamData createTeam() {
        // The reply carries only a code and the new team's id; the team itself is read from the
        // account cache once the switch below has happened.
        CreateTeamData created = sync(engine.addTeam("Ops", "广东省", "深圳市", "internet", "We watch the cloud", "upgrade"),
                CreateTeamData.class);
        assertEquals(200, created.getCode());
        assertNotNull(created.getId());
        // The switch must succeed before the cache is read, because getTeamDataFromCache returns
        // whatever team is current at that moment.
        assertTrue(Idle.switchTeam(created.getId()));
        return PWAccountManager.INSTANCE.getTeamDataFromCache();
    }

    @Test
    public void editingChangesTheCurrentTeam() {
        TeamData team = createTeam();
        // modifyTeam takes no team id, so it works on the current team that createTeam set; the
        // reply must name that same id.
        CreateTeamData modified = sync(engine.modifyTeam("Ops 2", "北京市", "北京市", "finance", ""), CreateTeamData.class);
        assertEquals(team.getId(), modified.getId());
        // The change is checked by reading the team back from the server, not by trusting the
        // reply above.
        TeamData current = sync(engine.getTeam(), TeamData.class);
        assertEquals("Ops 2", current.getName());
        assertEquals("finance", current.getIndustry());
    }

    @Test
    public void productsAreTheTeamsPlanAndServices() {
        TeamData team = createTeam();
        // No entry has been put for this team yet, so the server answers with the default plan and
        // an empty list of managed services.
        TeamProductData plain = sync(engine.getTeamProduct(), TeamProductData.class);
        assertEquals(TeamProductData.CODE_DEFAULT, plain.getTypeCode());
        assertEquals(0, plain.getManageds().size());

        TeamManageRoutes.Products products = new TeamManageRoutes.Products();
        products.cloudCare = TeamProductData.CODE_CLOUD_2;
        products.managed.add(TeamProductData.CODE_MANAGED_SAP);
        // Keyed by the new team's id, so only this team's answer changes; the next request must
        // then return the cloud plan and the one managed service.
        TeamManageRoutes.products.put(team.getId(), products);
        TeamProductData paid = sync(engine.getTeamProduct(), TeamProductData.class);
        assertEquals(TeamProductData.CODE_CLOUD_2, paid.getTypeCode());
        assertEquals(TeamProductData.CODE_MANAGED_SAP, paid.getManageds().get(0).getTypeCode());
    }
}
