package org.fenlario.zstone;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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
import org.fenlario.zstone.entity.ZStoneVO;
import org.fenlario.zstone.entity.ZStoneVO_;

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
}
