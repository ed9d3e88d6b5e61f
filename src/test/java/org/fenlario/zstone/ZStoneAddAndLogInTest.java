/*
 * Checks the add, query, remove and log-in paths of the ZStone service against a ZStone server
 * started for each test. Every test starts from a fresh platform, and most add a ZStone with the
 * password "password" so that a session tag exists. Log-in tests steer behaviour through the
 * session tag saved by ZStoneManager.saveZStoneSession and through the SESSION_GRACE_PERIOD_MILLIS
 * global config, which tearDown puts back to 30000.
 */
package org.fenlario.zstone;

import static org.fenlario.zstone.ZStoneTestEnv.addZStone;
import static org.fenlario.zstone.ZStoneTestEnv.call;
import static org.fenlario.zstone.ZStoneTestEnv.startZStone;
import static org.fenlario.zstone.ZStoneTestEnv.zstone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.fenlario.core.Platform;
import org.fenlario.core.db.DatabaseBootstrap;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.identity.Session;
import org.fenlario.zstone.api.APIAddZStoneEvent;
import org.fenlario.zstone.api.APIAddZStoneMsg;
import org.fenlario.zstone.api.APIQueryZStoneMsg;
import org.fenlario.zstone.api.APIQueryZStoneReply;
import org.fenlario.zstone.api.APIRemoveZStoneEvent;
import org.fenlario.zstone.api.APIRemoveZStoneMsg;
import org.fenlario.zstone.api.APIZStoneTestConnectionMsg;
import org.fenlario.zstone.api.APIZStoneTestConnectionReply;
import org.fenlario.zstone.entity.ZStoneAuthorizationServerType;
import org.fenlario.zstone.entity.ZStoneInventory;
import org.fenlario.zstone.entity.ZStoneVO;
import org.fenlario.zstone.header.ZStoneGlobalConfig;
import org.fenlario.zstone.header.ZStoneSystemTags;
import org.fenlario.zstone.message.LogInZStoneMsg;
import org.fenlario.zstone.message.LogInZStoneReply;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ZStoneAddAndLogInTest {
    /**
     * The two ports returned by startZStone; ports[1] is the one answering /open/ping and the one
     * stored as the API port.
     */
    private int[] ports;

    @Before
    public void setUp() throws Exception {
        ZStoneTestEnv.freshPlatform();
        ports = startZStone(state -> { });
    }

    @After
    public void tearDown() {
        // Tests set the grace period to 0 to force a session check; without this reset the value
        // would carry into later tests.
        ZStoneGlobalConfig.SESSION_GRACE_PERIOD_MILLIS.updateValue(30000L);
    }

    /**
     * The ping succeeds on ports[1]; on a freshly chosen free port nothing listens, so the reply
     * carries ZSTONE_CONNECT_ERROR.
     */
    @Test
    public void testConnectionAnswersOnlyWhereZStoneListens() throws Exception {
        APIZStoneTestConnectionMsg msg = new APIZStoneTestConnectionMsg();
        msg.setManagementIp("127.0.0.1");
        msg.setPort(ports[1]);
        msg.setUrl("/open/ping");
        APIZStoneTestConnectionReply reply = call(msg);
        assertTrue(reply.isSuccess());

        msg = new APIZStoneTestConnectionMsg();
        msg.setManagementIp("127.0.0.1");
        msg.setPort(ZStoneTestEnv.freePort());
        msg.setUrl("/open/ping");
        reply = call(msg);
        assertTrue(reply.getError().isError(ZStonePluginErrors.ZSTONE_CONNECT_ERROR));
    }

    /**
     * A password makes the add log in, so the ZStone is recorded as Remote and its session token
     * is saved in the ZSTONE_SESSION tag.
     */
    @Test
    public void addWithPasswordStoresARemoteZStoneAndItsSession() throws Exception {
        APIAddZStoneEvent event = addZStone(ports, "password");

        assertTrue(String.valueOf(event.getError()), event.isSuccess());
        assertEquals("Remote", event.getInventory().getAuthorizationServer());
        assertEquals(ports[1], event.getInventory().getApiPort());
        assertNotNull(ZStoneSystemTags.ZSTONE_SESSION.getTokenByResourceUuid(event.getInventory().getUuid(), "sessionUuid"));
    }

    /**
     * Succeeds even though both ports are free ones nobody listens on, which shows an add without
     * a password makes no log-in call: the ZStone is Local and no session tag is written.
     */
    @Test
    public void addWithoutPasswordStoresALocalZStoneWithoutLogIn() throws Exception {
        APIAddZStoneEvent event = addZStone(new int[]{ZStoneTestEnv.freePort(), ZStoneTestEnv.freePort()}, null);

        assertTrue(event.isSuccess());
        assertEquals("Local", event.getInventory().getAuthorizationServer());
        assertNull(ZStoneSystemTags.ZSTONE_SESSION.getTagInventory(event.getInventory().getUuid()));
    }

    /**
     * A wrong password leaves no ZStoneVO row at all. A second add with the same management IP
     * fails with GENERIC_ERROR, and exactly one row remains.
     */
    @Test
    public void addIsRefusedForAWrongPasswordAndForATakenManagementIp() throws Exception {
        APIAddZStoneEvent wrong = addZStone(ports, "wrong");
        assertFalse(wrong.isSuccess());
        assertFalse(Q.New(ZStoneVO.class).isExists());

        assertTrue(addZStone(ports, "password").isSuccess());
        APIAddZStoneEvent again = addZStone(ports, "password");
        assertTrue(again.getError().isError(ZStonePluginErrors.GENERIC_ERROR));
        assertEquals(1, Q.New(ZStoneVO.class).select(ResourceVO_.uuid).listValues().size());
    }

    /**
     * Runs two flow steps of the add directly, with a trigger that turns any fail into an
     * AssertionError. The second step receives, as the session ZStone returned, a platform session
     * of the admin account, so the ZStone is saved as Local and no session tag is kept.
     */
    @Test
    public void addMarksTheZStoneLocalWhenItsSessionBelongsToAPlatformAccountOfTheSameName() throws Exception {
        APIAddZStoneMsg msg = new APIAddZStoneMsg();
        msg.setName("zs");
        msg.setManagementIp("127.0.0.1");
        msg.setPassword("password");
        APIAddZStoneEvent event = new APIAddZStoneEvent(msg.getId());
        new ZStoneManager$9(manager(), msg, event).run(trigger(), null);
        // the session ZStone gave is a platform session of the account "admin"
        String[] session = {Session.login(ZStoneTestEnv.ADMIN_UUID).getUuid()};

        new ZStoneManager$10(manager(), session, msg, event).run(trigger(), null);

        assertEquals("Local", event.getInventory().getAuthorizationServer());
        assertEquals(ZStoneAuthorizationServerType.Local, zstone().getAuthorizationServer());
        assertNull(ZStoneSystemTags.ZSTONE_SESSION.getTagInventory(zstone().getUuid()));
    }

    @Test
    public void queryFindsAZStoneByItsUuid() throws Exception {
        String uuid = addZStone(ports, "password").getInventory().getUuid();

        assertEquals(uuid, query(List.of("uuid=" + uuid)).get(0).getUuid());
    }

    @Test
    public void removeDeletesTheZStoneRow() throws Exception {
        String uuid = addZStone(ports, "password").getInventory().getUuid();

        APIRemoveZStoneMsg msg = new APIRemoveZStoneMsg();
        msg.setUuid(uuid);
        assertTrue(((APIRemoveZStoneEvent) call(msg)).isSuccess());
        assertFalse(Q.New(ZStoneVO.class).isExists());
    }

    /**
     * The tag saved just now is younger than the 30000 ms grace period, so log-in returns it
     * unchanged; a value ZStone never issued proves that ZStone was not asked.
     */
    @Test
    public void logInReusesASessionTagYoungerThanTheGracePeriod() throws Exception {
        String uuid = addZStone(ports, "password").getInventory().getUuid();
        manager().saveZStoneSession(uuid, "not-asked-of-zstone");

        assertEquals("not-asked-of-zstone", logIn(uuid).getSessionUuid());
    }

    /**
     * With a grace period of 0 every log-in checks the session with ZStone: a valid one is
     * returned as is, while an expired one is replaced by a new session, which is also written
     * back to the tag.
     */
    @Test
    public void logInAgainOnlyWhenZStoneSaysTheOldSessionExpired() throws Exception {
        String uuid = addZStone(ports, "password").getInventory().getUuid();
        String valid = ZStoneSystemTags.ZSTONE_SESSION.getTokenByResourceUuid(uuid, "sessionUuid");
        ZStoneGlobalConfig.SESSION_GRACE_PERIOD_MILLIS.updateValue(0L);

        assertEquals(valid, logIn(uuid).getSessionUuid());

        manager().saveZStoneSession(uuid, "expired-session");
        String renewed = logIn(uuid).getSessionUuid();
        assertNotEquals("expired-session", renewed);
        assertEquals(renewed, ZStoneSystemTags.ZSTONE_SESSION.getTokenByResourceUuid(uuid, "sessionUuid"));
    }

    /**
     * Moving logInPort to a free port makes the session check fail to connect; that error is
     * returned as the root cause rather than triggering a new log-in, and the stored token stays
     * as it was.
     */
    @Test
    public void logInReturnsAnyOtherFailureOfTheSessionCheckAndKeepsTheTag() throws Exception {
        String uuid = addZStone(ports, "password").getInventory().getUuid();
        String valid = ZStoneSystemTags.ZSTONE_SESSION.getTokenByResourceUuid(uuid, "sessionUuid");
        ZStoneGlobalConfig.SESSION_GRACE_PERIOD_MILLIS.updateValue(0L);
        DatabaseBootstrap.executeSql("update ZStoneVO set logInPort = ? where uuid = ?", ZStoneTestEnv.freePort(), uuid);

        LogInZStoneReply reply = logIn(uuid);

        assertTrue(reply.getError().rootCause().isError(ZStonePluginErrors.ZSTONE_CONNECT_ERROR));
        assertEquals(valid, ZStoneSystemTags.ZSTONE_SESSION.getTokenByResourceUuid(uuid, "sessionUuid"));
    }

    private static ZStoneManager manager() {
        return Platform.getComponent(ZStoneManager.class);
    }

    private static LogInZStoneReply logIn(String uuid) throws Exception {
        LogInZStoneMsg msg = new LogInZStoneMsg();
        msg.setUuid(uuid);
        return call(msg);
    }

    private static List<ZStoneInventory> query(List<String> conditions) throws Exception {
        APIQueryZStoneMsg msg = new APIQueryZStoneMsg();
        msg.setConditions(conditions);
        APIQueryZStoneReply reply = call(msg);
        return reply.getInventories();
    }

    /**
     * next does nothing; fail throws, so a step that reports failure fails the test at once.
     */
    private static FlowTrigger trigger() {
        return new FlowTrigger() {
            @Override
            public void next() {
            }

            @Override
            public void fail(ErrorCode errorCode) {
                throw new AssertionError(errorCode.toString());
            }
        };
    }
}
