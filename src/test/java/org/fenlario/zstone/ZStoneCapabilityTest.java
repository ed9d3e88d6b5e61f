/*
 * Checks APIGetZStoneCapabilityMsg: the license summary, every cluster with its host and pool
 * summaries, the choice of ZStone API by version, and how failed reads and a failed log-in shape
 * the reply. setUp adds a ZStone with a password and an installed zstone software package, which
 * configureCluster needs. One test drives the two summary flow steps directly to check per-cluster
 * behaviour.
 */
package org.fenlario.zstone;

import static org.fenlario.zstone.ZStoneTestEnv.addZStone;
import static org.fenlario.zstone.ZStoneTestEnv.call;
import static org.fenlario.zstone.ZStoneTestEnv.clusterConfig;
import static org.fenlario.zstone.ZStoneTestEnv.clusterOf;
import static org.fenlario.zstone.ZStoneTestEnv.host;
import static org.fenlario.zstone.ZStoneTestEnv.kvmHost;
import static org.fenlario.zstone.ZStoneTestEnv.moveZStone;
import static org.fenlario.zstone.ZStoneTestEnv.sessionOf;
import static org.fenlario.zstone.ZStoneTestEnv.softwarePackage;
import static org.fenlario.zstone.ZStoneTestEnv.startZStone;
import static org.fenlario.zstone.ZStoneTestEnv.version;
import static org.fenlario.zstone.ZStoneTestEnv.zstoneClient;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.fenlario.core.Platform;
import org.fenlario.core.db.DatabaseBootstrap;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.APIEvent;
import org.fenlario.zstone.api.APIAddZStoneEvent;
import org.fenlario.zstone.api.APIGetZStoneCapabilityMsg;
import org.fenlario.zstone.api.APIGetZStoneCapabilityReply;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigMsg;
import org.fenlario.zstone.entity.ZStoneClusterView;
import org.fenlario.zstone.entity.ZStoneLicenseInventory;
import org.fenlario.zstone.header.ZStoneSystemTags;
import org.junit.Before;
import org.junit.Test;

public class ZStoneCapabilityTest {
    private String zstoneUuid;
    private String packageUuid;

    @Before
    public void setUp() throws Exception {
        ZStoneTestEnv.freshPlatform();
        zstoneUuid = addZStone(startZStone(state -> { }), "password").getInventory().getUuid();
        packageUuid = softwarePackage("zstone", "Installed");
    }

    @Test
    public void capabilityShowsTheLicensesAndEveryClusterWithItsHostsAndPools() throws Exception {
        // cluster-a's uuid is recorded before cluster-b is configured with force, because the
        // forced run replaces the uuid clusterOf returns; the reply therefore holds both, with
        // only cluster-b marked first.
        configureCluster("cluster-a", false);
        String withPools = clusterOf(zstoneUuid);
        configureCluster("cluster-b", true);
        for (int i = 1; i <= 3; i++) {
            kvmHost("host" + i, "172.20.0.1" + i, "root", "secret");
        }
        APIEvent added = call(ZStoneTestEnv.hostConfig(zstoneUuid,
                List.of(host("host1", "p", true), host("host2", "p", true), host("host3", "p", false))));
        assertTrue(String.valueOf(added.getError()), added.isSuccess());

        APIGetZStoneCapabilityReply reply = capability();

        assertTrue(String.valueOf(reply.getError()), reply.isSuccess());
        ZStoneLicenseInventory platform = reply.getLicenses().getPlatform();
        assertEquals("5.4.2", platform.getProductVersion());
        assertEquals("standard", platform.getLicenseAttr());
        assertEquals("ZStone", platform.getProdInfo());
        assertEquals(1, reply.getLicenses().getAddOns().size());
        assertEquals("zbs", reply.getLicenses().getAddOns().get(0).getProdInfo());

        assertEquals(2, reply.getClusters().size());
        ZStoneClusterView a = cluster(reply, withPools);
        ZStoneClusterView b = cluster(reply, clusterOf(zstoneUuid));
        assertFalse(a.isFirst());
        assertTrue(b.isFirst());
        assertEquals("zstone", b.getType());
        assertEquals("10.0.0.1", b.getChronyIp());
        assertEquals("10.0.1.0/24", b.getManagementNetworkCidr());
        assertEquals("10.0.2.0/24", b.getPublicNetworkCidr());
        assertEquals("10.0.3.0/24", b.getClusterNetworkCidr());
        assertEquals(Integer.valueOf(3), b.getHosts().getCount());
        assertEquals(Set.of("172.20.0.11", "172.20.0.12"), new HashSet<>(b.getHosts().getAdminIps()));
        assertEquals(Integer.valueOf(0), b.getPools().getCount());
        assertEquals(Integer.valueOf(0), a.getHosts().getCount());
        assertEquals(Integer.valueOf(2), a.getPools().getCount());
        // The total is the sum of the two pools' capacities: 10995116277760 + 21990232555520 =
        // 32985348833280.
        assertEquals(Long.valueOf(10995116277760L + 21990232555520L), a.getPools().getTotalCapacity());
        List<Map<String, Object>> pools = a.getPools().getInventories();
        assertEquals(List.of("pool-1", "pool-2"), pools.stream().map(p -> p.get("name")).collect(Collectors.toList()));
        assertEquals(List.of("zstone_pool_1", "zstone_pool_2"), pools.stream().map(p -> p.get("poolName")).collect(Collectors.toList()));
        assertNotNull(pools.get(0).get("uuid"));
    }

    /**
     * Each round points the ZStone at a server of another version. The reported version swaps the
     * leading "1." for "5.", so "1.3.9" becomes "5.3.9" and "1.4.0" becomes "5.4.0", while "2.0.0"
     * is kept. One listed cluster per round shows the matching cluster API was chosen.
     */
    @Test
    public void clustersAreReadWithThe14ApiFromVersion14AndVersions1xShowAs5x() throws Exception {
        for (String version : new String[]{"1.3.9", "1.4.0"}) {
            moveZStone(zstoneUuid, startZStone(state -> version(state, version)));
            configureCluster("cluster-" + version, false);

            APIGetZStoneCapabilityReply reply = capability();

            assertEquals("5." + version.substring(2), reply.getLicenses().getPlatform().getProductVersion());
            // a read with the API of the other version fails and leaves the list empty
            assertEquals(version, 1, reply.getClusters().size());
        }
        moveZStone(zstoneUuid, startZStone(state -> version(state, "2.0.0")));
        assertEquals("2.0.0", capability().getLicenses().getPlatform().getProductVersion());
    }

    /**
     * Reads that fail with a session ZStone refuses still give a successful reply, holding a null
     * version, no add-ons and no clusters. Once the tag is deleted and the stored password is
     * wrong, a fresh log-in is needed and fails, and its ZSTONE_LOG_IN_ERROR becomes the reply's
     * error.
     */
    @Test
    public void failedReadsStillGiveTheReplyButAFailedLogInAnswersWithItsError() throws Exception {
        // younger than the grace period, so it is used as it is, and ZStone refuses it
        Platform.getComponent(ZStoneManager.class).saveZStoneSession(zstoneUuid, "not-a-zstone-session");

        APIGetZStoneCapabilityReply reply = capability();

        assertTrue(String.valueOf(reply.getError()), reply.isSuccess());
        assertNull(reply.getLicenses().getPlatform().getProductVersion());
        assertTrue(reply.getLicenses().getAddOns().isEmpty());
        assertTrue(reply.getClusters().isEmpty());

        ZStoneSystemTags.ZSTONE_SESSION.deleteInherentTag(zstoneUuid);
        DatabaseBootstrap.executeSql("update ZStoneVO set password = ? where uuid = ?", "wrong", zstoneUuid);
        reply = capability();
        assertTrue(String.valueOf(reply.getError()), reply.getError().rootCause().isError(ZStonePluginErrors.ZSTONE_LOG_IN_ERROR));
    }

    @Test
    public void aLocalZStoneIsReadWithThePlatformSession() throws Exception {
        // The password-added row is deleted first; otherwise the new add would be refused for the
        // management IP it already uses.
        DatabaseBootstrap.executeSql("delete from ZStoneVO where uuid = ?", zstoneUuid);
        APIAddZStoneEvent event = addZStone(startZStone(state -> state.addProperty("authorizationType", "Local")), null);
        assertEquals("Local", event.getInventory().getAuthorizationServer());
        zstoneUuid = event.getInventory().getUuid();
        int sessions = DatabaseBootstrap.querySql("select uuid from SessionVO").size();

        APIGetZStoneCapabilityReply reply = capability();

        assertTrue(String.valueOf(reply.getError()), reply.isSuccess());
        assertEquals("5.4.2", reply.getLicenses().getPlatform().getProductVersion());
        // The session count grows by exactly one, the session call makes for the caller, so
        // reading a Local ZStone creates no temporary session of its own.
        assertEquals("only the caller's session, no temporary one", sessions + 1, DatabaseBootstrap.querySql("select uuid from SessionVO").size());
    }

    /**
     * Runs the two summary steps directly on a reply holding three views: a zbs cluster, a zstone
     * cluster with a real uuid, and a zstone cluster with a uuid ZStone lacks. Each step calls
     * next exactly once even when a read fails; the zbs view and the unknown view keep null
     * summaries, and only the real cluster receives counts.
     */
    @Test
    public void zbsClustersGetNoSummariesAndAFailedHostOrPoolReadLeavesTheClusterAsItIs() throws Exception {
        configureCluster("cluster-a", false);
        String uuid = clusterOf(zstoneUuid);
        ZStoneClusterView zbs = view(uuid, "zbs");
        ZStoneClusterView block = view(uuid, "zstone");
        ZStoneClusterView unknown = view("0123456789abcdef0123456789abcdef", "zstone");
        APIGetZStoneCapabilityReply reply = new APIGetZStoneCapabilityReply();
        reply.setClusters(List.of(zbs, block, unknown));
        APIGetZStoneCapabilityMsg msg = new APIGetZStoneCapabilityMsg();
        msg.setUuid(zstoneUuid);
        String[] session = {sessionOf(zstoneUuid)};
        ZStoneManager manager = Platform.getComponent(ZStoneManager.class);
        int[] nexts = new int[1];

        new ZStoneManager$4(manager, reply, zstoneClient(), session, msg).run(trigger(nexts), null);
        new ZStoneManager$5(manager, reply, zstoneClient(), session, msg).run(trigger(nexts), null);

        assertEquals(2, nexts[0]);
        assertNull(zbs.getHosts());
        assertNull(zbs.getPools());
        assertEquals(Integer.valueOf(0), block.getHosts().getCount());
        assertEquals(Integer.valueOf(2), block.getPools().getCount());
        assertNull(unknown.getHosts());
        assertNull(unknown.getPools());
    }

    /**
     * force lets a second cluster be configured while one is already saved for the ZStone; the
     * call must succeed.
     */
    private void configureCluster(String name, boolean force) throws Exception {
        APIUpdateZStoneClusterConfigMsg msg = clusterConfig(zstoneUuid, packageUuid, name);
        msg.setForce(force);
        APIEvent event = call(msg);
        assertTrue(String.valueOf(event.getError()), event.isSuccess());
    }

    private APIGetZStoneCapabilityReply capability() throws Exception {
        APIGetZStoneCapabilityMsg msg = new APIGetZStoneCapabilityMsg();
        msg.setUuid(zstoneUuid);
        return call(msg);
    }

    /**
     * get() throws NoSuchElementException when no cluster in the reply has this uuid.
     */
    private static ZStoneClusterView cluster(APIGetZStoneCapabilityReply reply, String uuid) {
        return reply.getClusters().stream().filter(c -> c.getUuid().equals(uuid)).findFirst().get();
    }

    private static ZStoneClusterView view(String uuid, String type) {
        ZStoneClusterView view = new ZStoneClusterView();
        view.setUuid(uuid);
        view.setType(type);
        return view;
    }

    /**
     * Counts calls to next in nexts[0] so a test can check that each step moved on exactly once.
     */
    private static FlowTrigger trigger(int[] nexts) {
        return new FlowTrigger() {
            @Override
            public void next() {
                nexts[0]++;
            }

            @Override
            public void fail(ErrorCode errorCode) {
                throw new AssertionError(errorCode.toString());
            }
        };
    }
}
