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
import static org.fenlario.zstone.ZStoneTestEnv.zstoneClient;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseBootstrap;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorCodeList;
import org.fenlario.header.message.APIEvent;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.identity.Session;
import org.fenlario.softwarePackage.SoftwarePackageSystemTags;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigMsg;
import org.fenlario.zstone.api.APIUpdateZStoneHostConfigMsg;
import org.fenlario.zstone.api.APIUpdateZStoneHostConfigMsg.ZStoneHostAO;
import org.junit.Before;
import org.junit.Test;

public class ZStoneClusterAndHostTest {
    private String zstoneUuid;
    private String packageUuid;

    @Before
    public void setUp() throws Exception {
        ZStoneTestEnv.freshPlatform();
        zstoneUuid = addZStone(startZStone(state -> { }), "password").getInventory().getUuid();
        packageUuid = softwarePackage("zstone", "Installed");
    }

    @Test
    public void clusterConfigCreatesTheClusterInZStoneAndMarksThePackageInitialized() throws Exception {
        // Sent without waiting so the package status can be watched while ZStone's job runs; the
        // loop polls at most 50 times, 20 ms apart, about one second in all, until the status
        // reads Initializing.
        CompletableFuture<Message> future = send(clusterConfig(zstoneUuid, packageUuid, "cluster-a"));
        // ZStone's job takes two polls a second apart
        for (int i = 0; i < 50 && !"Initializing".equals(status(packageUuid)); i++) {
            Thread.sleep(20);
        }
        assertEquals("Initializing", status(packageUuid));
        APIEvent event = (APIEvent) future.get(60, TimeUnit.SECONDS);

        assertTrue(String.valueOf(event.getError()), event.isSuccess());
        assertEquals("Initialized", status(packageUuid));
        List<Held> clusters = held(ZStoneConstant.ZSTONE_CLUSTER_PATH, "clusters");
        assertEquals(1, clusters.size());
        assertEquals(clusters.get(0).uuid, clusterOf(zstoneUuid));
        assertEquals("cluster-a", clusters.get(0).name);
        assertEquals("127.0.0.1", clusters.get(0).managementIp);
        assertEquals("10.0.2.0/24", clusters.get(0).publicNetworkCidr);
        // The init config tag records the cluster name and the ZStone's uuid.
        JsonObject initConfig = initConfig();
        assertEquals("cluster-a", initConfig.get("clusterName").getAsString());
        assertEquals(zstoneUuid, initConfig.get("uuid").getAsString());
    }

    /**
     * Two unforced configurations of the same ZStone are sent at once. Because they run in turn,
     * exactly one succeeds and the other fails with ZSTONE_STATE_ERROR, leaving the package
     * InitializeFailed. A forced third run then succeeds, ZStone holds two clusters, and the saved
     * cluster uuid names cluster-c.
     */
    @Test
    public void updatesOfOneZStoneRunInTurnSoASecondClusterFailsUnlessForced() throws Exception {
        CompletableFuture<Message> a = send(clusterConfig(zstoneUuid, packageUuid, "cluster-a"));
        CompletableFuture<Message> b = send(clusterConfig(zstoneUuid, packageUuid, "cluster-b"));
        APIEvent eventA = (APIEvent) a.get(60, TimeUnit.SECONDS);
        APIEvent eventB = (APIEvent) b.get(60, TimeUnit.SECONDS);

        assertNotEquals(eventA.isSuccess(), eventB.isSuccess());
        APIEvent failed = eventA.isSuccess() ? eventB : eventA;
        assertTrue(String.valueOf(failed.getError()), failed.getError().isError(ZStonePluginErrors.ZSTONE_STATE_ERROR));
        // the one that failed ran second: its init config was written before it failed
        assertEquals(eventA.isSuccess() ? "cluster-b" : "cluster-a", initConfig().get("clusterName").getAsString());
        assertEquals("InitializeFailed", status(packageUuid));

        APIUpdateZStoneClusterConfigMsg forced = clusterConfig(zstoneUuid, packageUuid, "cluster-c");
        forced.setForce(true);
        succeed(forced);
        assertEquals("Initialized", status(packageUuid));
        List<Held> clusters = held(ZStoneConstant.ZSTONE_CLUSTER_PATH, "clusters");
        assertEquals(2, clusters.size());
        assertEquals("cluster-c", clusters.stream().filter(c -> c.uuid.equals(clusterOf(zstoneUuid))).findFirst().get().name);
    }

    @Test
    public void belowVersion14TheClusterGoesThroughThe12ApiAndFrom14ThroughThe14Api() throws Exception {
        for (String version : new String[]{"1.3.9", "1.4.0"}) {
            moveZStone(zstoneUuid, startZStone(state -> ZStoneTestEnv.version(state, version)));
            // the stand-in refuses the form of the other version
            succeed(clusterConfig(zstoneUuid, packageUuid, "cluster-" + version));

            // The 1.4.0 answer lists clusters under "clusters" and the 1.3.9 answer under
            // "inventories".
            List<Held> clusters = held(ZStoneConstant.ZSTONE_CLUSTER_PATH, version.equals("1.4.0") ? "clusters" : "inventories");
            assertEquals(1, clusters.size());
            assertEquals(clusters.get(0).uuid, clusterOf(zstoneUuid));
            assertEquals("127.0.0.1", clusters.get(0).managementIp);
        }
    }

    /**
     * A package of another type and a zstone package already Initializing are both refused with
     * the same message.
     */
    @Test
    public void theInterceptorTakesOnlyAZStonePackageThatIsInstalledOrInitialized() throws Exception {
        String otherType = softwarePackage("storage", "Installed");
        String initializing = softwarePackage("zstone", "Initializing");
        for (String uuid : new String[]{otherType, initializing}) {
            APIEvent event = call(clusterConfig(zstoneUuid, uuid, "cluster-a"));
            assertEquals("invalid package status. only Installed, InitializeFailed or Initialized packages can be initialized",
                    event.getError().getDetails());
        }
    }

    @Test
    public void hostConfigAddsTheManagementNodesAndThenTheStorageNodes() throws Exception {
        String cluster = configureCluster();
        ZStoneHostAO given = host("host2", "10.1.0.2", true);
        given.setManagementIp("172.20.1.12");
        ZStoneHostAO storage = host("host3", "10.1.0.3", false);
        storage.setName("store-3");

        succeed(hosts(host("host1", "10.1.0.1", true), given, storage));

        Map<String, Held> hosts = hostsIn(cluster);
        assertEquals(Set.of("172.20.0.11", "172.20.1.12", "172.20.0.13"), hosts.keySet());
        assertEquals(List.of("mon", "mgr", "storage_gateway"), hosts.get("172.20.0.11").roles);
        assertEquals(List.of("mon", "mgr", "storage_gateway"), hosts.get("172.20.1.12").roles);
        assertEquals("172-20-0-11", hosts.get("172.20.0.11").name);
        assertEquals(List.of("storage_gateway"), hosts.get("172.20.0.13").roles);
        assertEquals("store-3", hosts.get("172.20.0.13").name);
        assertEquals("10.1.0.3", hosts.get("172.20.0.13").clusterIp);
    }

    /**
     * The LinkedHashMap keeps the cases in order, and each list trips a different check: none, a
     * single host, an empty uuid, host1 twice, one or four management nodes, an unknown host and a
     * null publicIp. A success would compare null with the message and fail.
     */
    @Test
    public void theInterceptorRefusesBadHostListsEachWithItsOwnMessage() throws Exception {
        kvmHosts();
        ZStoneHostAO m1 = host("host1", "p", true);
        ZStoneHostAO m2 = host("host2", "p", true);
        Map<String, List<ZStoneHostAO>> cases = new LinkedHashMap<>();
        cases.put("field[hosts] must not be null or empty", null);
        cases.put("at least 2 hosts are required for ZStone initialization", List.of(m1));
        cases.put("field[uuid] in hosts must not be null or empty", List.of(m1, host("", "p", true)));
        cases.put("duplicated host uuid(s) found: [host1]", List.of(m1, m2, m1));
        cases.put("exactly 2 or 3 management nodes are required, found: 1", List.of(m1, host("host2", "p", false)));
        cases.put("exactly 2 or 3 management nodes are required, found: 4",
                List.of(m1, m2, host("host3", "p", true), host("host4", "p", true)));
        cases.put("field[uuid] of message[APIUpdateZStoneHostConfigMsg].hosts are invalid: [nohost]",
                List.of(m1, m2, host("nohost", "p", false)));
        cases.put("field[publicIp] of message[APIUpdateZStoneHostConfigMsg].hosts is mandatory, can not be null",
                List.of(m1, host("host2", null, true)));

        for (Map.Entry<String, List<ZStoneHostAO>> c : cases.entrySet()) {
            APIEvent event = call(ZStoneTestEnv.hostConfig(zstoneUuid, c.getValue()));
            assertEquals(c.getKey(), event.isSuccess() ? null : event.getError().getDetails());
        }
    }

    /**
     * host5 differs from host1 only in password and host6 from host3 only in username, so each
     * pair breaks the one-credential rule for its kind of node.
     */
    @Test
    public void managementNodesAndStorageNodesEachNeedOneUsernameAndPassword() throws Exception {
        kvmHosts();
        kvmHost("host5", "172.20.0.15", "root", "other");
        kvmHost("host6", "172.20.0.16", "admin", "secret");

        APIEvent event = call(hosts(host("host1", "p", true), host("host5", "p", true)));
        assertTrue(event.getError().isError(ZStonePluginErrors.ZSTONE_CONFIG_ERROR));
        assertEquals("all management nodes must have the same username and password", event.getError().getDetails());

        event = call(hosts(host("host1", "p", true), host("host2", "p", true), host("host3", "p", false), host("host6", "p", false)));
        assertEquals("all storage nodes must have the same username and password", event.getError().getDetails());
    }

    @Test
    public void withoutStorageNodesOneJobAddsThemAndHostsInAnotherClusterFailTheirStage() throws Exception {
        // With only management nodes, the two hosts are added in one job and both land in the
        // first cluster.
        String first = configureCluster();
        succeed(hosts(host("host1", "p", true), host("host2", "p", true)));
        assertEquals(Set.of("172.20.0.11", "172.20.0.12"), hostsIn(first).keySet());

        APIUpdateZStoneClusterConfigMsg second = clusterConfig(zstoneUuid, packageUuid, "cluster-b");
        second.setForce(true);
        succeed(second);
        // host3 is given the management IP of host1, so the two fail with the same message
        ZStoneHostAO sameAsHost1 = host("host3", "p", true);
        sameAsHost1.setManagementIp("172.20.0.11");

        APIEvent event = call(hosts(host("host1", "p", true), host("host2", "p", true), sameAsHost1));

        // Each failing host gives its own cause in an ErrorCodeList, with details ending in the
        // check-host stage message that names the first cluster; the new cluster stays empty.
        assertTrue(String.valueOf(event.getError()), event.getError().isError(ZStonePluginErrors.ZSTONE_API_ERROR));
        List<ErrorCode> causes = ((ErrorCodeList) event.getError().getCause()).getCauses();
        Set<String> details = causes.stream().map(ErrorCode::getDetails).collect(Collectors.toSet());
        assertEquals(2, causes.size());
        for (String ip : new String[]{"172.20.0.11", "172.20.0.12"}) {
            String expected = String.format("stage[check-host]: host with managementIp[%s] already belongs to cluster[%s]", ip, first);
            assertTrue(details.toString(), details.stream().anyMatch(d -> d.endsWith(expected)));
        }
        assertTrue(hostsIn(clusterOf(zstoneUuid)).isEmpty());
    }

    /**
     * Pointing the saved cluster uuid at one ZStone does not have makes the host job fail without
     * a result, and ZStone's message and code come back in the error details.
     */
    @Test
    public void aHostJobThatFailsWithNoResultFailsTheConfigWithZStonesError() throws Exception {
        configureCluster();
        Platform.getComponent(ZStoneManager.class).saveZStoneClusterUuid(zstoneUuid, "gone");

        APIEvent event = call(hosts(host("host1", "p", true), host("host2", "p", true)));

        assertEquals("ZStone job failed: no cluster gone (ZStone.job.failed)", event.getError().getDetails());
    }

    /**
     * Sends the message, waits for the event and fails the test with the event's error unless it
     * succeeded.
     */
    private static void succeed(NeedReplyMessage msg) throws Exception {
        APIEvent event = call(msg);
        assertTrue(String.valueOf(event.getError()), event.isSuccess());
    }

    /**
     * Configures cluster-a, creates the KVM hosts the host messages refer to, and returns the new
     * cluster's uuid.
     */
    private String configureCluster() throws Exception {
        succeed(clusterConfig(zstoneUuid, packageUuid, "cluster-a"));
        kvmHosts();
        return clusterOf(zstoneUuid);
    }

    private static void kvmHosts() {
        for (int i = 1; i <= 4; i++) {
            kvmHost("host" + i, "172.20.0.1" + i, "root", "secret");
        }
    }

    private APIUpdateZStoneHostConfigMsg hosts(ZStoneHostAO... hosts) {
        return ZStoneTestEnv.hostConfig(zstoneUuid, List.of(hosts));
    }

    private Map<String, Held> hostsIn(String cluster) {
        // Keyed by management IP; two held hosts with the same IP would make toMap throw
        // IllegalStateException.
        return held(ZStoneConstant.ZSTONE_HOST_PATH + "?clusterUuid=" + cluster, "inventories").stream()
                .collect(Collectors.toMap(h -> h.managementIp, Function.identity()));
    }

    /** A cluster or a host as ZStone holds it. */
    private static class Held {
        /**
         * Field names match the JSON keys ZStone returns; Gson leaves a field null when its key is
         * absent and ignores keys with no field here.
         */
        String uuid;
        String name;
        String managementIp;
        String clusterIp;
        String publicNetworkCidr;
        List<String> roles;
    }

    /** The list under key in ZStone's answer to a GET of path. */
    private List<Held> held(String path, String key) {
        // The Authorization header carries "OAuth " followed by the session saved for the ZStone,
        // so reads act as that session.
        JsonObject answer = zstoneClient().http(JsonObject.class).withPath(path)
                .withHeader("Authorization", "OAuth " + sessionOf(zstoneUuid)).getWithErrorCode().result;
        return new Gson().fromJson(answer.get(key), new TypeToken<List<Held>>() { }.getType());
    }

    private JsonObject initConfig() {
        // The tag holds the config as base64 of UTF-8 JSON and is decoded in that order; a missing
        // tag fails the decode.
        String tag = SoftwarePackageSystemTags.SOFTWARE_PACKAGE_INIT_CONFIG.getTokenByResourceUuid(packageUuid, "initConfig");
        return JsonParser.parseString(new String(Base64.getDecoder().decode(tag), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String status(String packageUuid) {
        // Returns the first column of the first row; get(0) throws when no package has this uuid.
        return (String) DatabaseBootstrap.querySql("select status from SoftwarePackageVO where uuid = ?", packageUuid).get(0).values().iterator().next();
    }

    private static CompletableFuture<Message> send(APIUpdateZStoneClusterConfigMsg msg) {
        // Attaches an admin session before handing the message to the bus, which returns a future
        // completed by the reply.
        msg.setSession(Session.login(ZStoneTestEnv.ADMIN_UUID));
        return Platform.getComponent(CloudBus.class).call(msg);
    }
}
