package org.fenlario.zstone;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.fenlario.core.Platform;
import org.fenlario.core.PlatformBoot;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseBootstrap;
import org.fenlario.core.db.Q;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.Message;
import org.fenlario.header.message.NeedReplyMessage;
import org.fenlario.identity.Session;
import org.fenlario.standin.ZStoneServer;
import org.fenlario.zstone.api.APIAddZStoneEvent;
import org.fenlario.zstone.api.APIAddZStoneMsg;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigMsg;
import org.fenlario.zstone.api.APIUpdateZStoneHostConfigMsg;
import org.fenlario.zstone.api.APIUpdateZStoneHostConfigMsg.ZStoneHostAO;
import org.fenlario.zstone.client.ZStoneClient;
import org.fenlario.zstone.entity.ZStoneVO;
import org.fenlario.zstone.entity.ZStoneVO_;
import org.fenlario.zstone.header.ZStoneSystemTags;

/**
 * Test helper: the platform stand-in with the plug-in loaded from its XML, and ZStone stand-in
 * servers started on free ports from the sample state.
 */
class ZStoneTestEnv {
    static final String ADMIN_UUID = "36c27e8ff05c4780bf6d2fa65700f22e";

    /** Boots the platform once per JVM and empties its database. */
    static CloudBus freshPlatform() {
        PlatformBoot.boot();
        DatabaseBootstrap.reset();
        return Platform.getComponent(CloudBus.class);
    }

    /** Log-in and API ports of a new ZStone stand-in whose sample state was changed by edit. */
    static int[] startZStone(Consumer<JsonObject> edit) throws Exception {
        JsonObject state = JsonParser.parseString(Files.readString(Paths.get("stubs/zstone-state.json"))).getAsJsonObject();
        edit.accept(state);
        Path file = Files.createTempFile("zstone-state", ".json");
        Files.writeString(file, state.toString());
        int[] ports = {freePort(), freePort()};
        ZStoneServer.main(new String[]{file.toString(), String.valueOf(ports[0]), String.valueOf(ports[1])});
        return ports;
    }

    static void version(JsonObject state, String version) {
        state.getAsJsonObject("license").addProperty("prodVersion", version);
    }

    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Sends the message (API ones with an admin session) and gives its reply or event. */
    @SuppressWarnings("unchecked")
    static <T extends Message> T call(NeedReplyMessage msg) throws Exception {
        if (msg instanceof APIMessage) {
            ((APIMessage) msg).setSession(Session.login(ADMIN_UUID));
        }
        return (T) Platform.getComponent(CloudBus.class).call(msg).get(60, TimeUnit.SECONDS);
    }

    static APIAddZStoneEvent addZStone(int[] ports, String password) throws Exception {
        APIAddZStoneMsg msg = new APIAddZStoneMsg();
        msg.setName("zs");
        msg.setManagementIp("127.0.0.1");
        msg.setPassword(password);
        msg.setLogInPort(ports[0]);
        msg.setApiPort(ports[1]);
        return call(msg);
    }

    static ZStoneVO zstone() {
        return Q.New(ZStoneVO.class).eq(ZStoneVO_.managementIp, "127.0.0.1").find();
    }

    /** A SoftwarePackageVO row of the type in the status; gives its uuid. */
    static String softwarePackage(String type, String status) {
        String uuid = Platform.getUuid();
        DatabaseBootstrap.executeSql("insert into SoftwarePackageVO (uuid, name, type, status) values (?, ?, ?, ?)",
                uuid, "zstone-package", type, status);
        return uuid;
    }

    static void kvmHost(String uuid, String managementIp, String username, String password) {
        DatabaseBootstrap.executeSql("insert into KVMHostVO (uuid, managementIp, username, password) values (?, ?, ?, ?)",
                uuid, managementIp, username, password);
    }

    /** A cluster update of the ZStone with the package, the management IP left out. */
    static APIUpdateZStoneClusterConfigMsg clusterConfig(String zstoneUuid, String packageUuid, String clusterName) {
        APIUpdateZStoneClusterConfigMsg msg = new APIUpdateZStoneClusterConfigMsg();
        msg.setUuid(zstoneUuid);
        msg.setSoftwarePackageUuid(packageUuid);
        msg.setClusterName(clusterName);
        msg.setChronyIp("10.0.0.1");
        msg.setManagementNetworkCidr("10.0.1.0/24");
        msg.setPublicNetworkCidr("10.0.2.0/24");
        msg.setClusterNetworkCidr("10.0.3.0/24");
        return msg;
    }

    static ZStoneHostAO host(String uuid, String publicIp, boolean managementNode) {
        ZStoneHostAO host = new ZStoneHostAO();
        host.setUuid(uuid);
        host.setPublicIp(publicIp);
        host.setManagementNode(managementNode);
        return host;
    }

    static APIUpdateZStoneHostConfigMsg hostConfig(String zstoneUuid, List<ZStoneHostAO> hosts) {
        APIUpdateZStoneHostConfigMsg msg = new APIUpdateZStoneHostConfigMsg();
        msg.setUuid(zstoneUuid);
        msg.setHosts(hosts);
        return msg;
    }

    /** Points the ZStone row at another stand-in and drops its session tag. */
    static void moveZStone(String zstoneUuid, int[] ports) {
        DatabaseBootstrap.executeSql("update ZStoneVO set logInPort = ?, apiPort = ? where uuid = ?", ports[0], ports[1], zstoneUuid);
        ZStoneSystemTags.ZSTONE_SESSION.deleteInherentTag(zstoneUuid);
    }

    /** A client of the ZStone at 127.0.0.1, to read what ZStone holds. */
    static ZStoneClient zstoneClient() {
        return Platform.getComponent(ZStoneManager.class).createClient().withZStone(zstone());
    }

    static String sessionOf(String zstoneUuid) {
        return ZStoneSystemTags.ZSTONE_SESSION.getTokenByResourceUuid(zstoneUuid, "sessionUuid");
    }

    static String clusterOf(String zstoneUuid) {
        return ZStoneSystemTags.ZSTONE_CLUSTER.getTokenByResourceUuid(zstoneUuid, "zstoneClusterUuid");
    }
}
