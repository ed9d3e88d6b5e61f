/*
 * Tests the ZStone plug-in's license handling against a ZStone server process that
 * ZStoneServer.main starts from a JSON state file; the test reads that server's licenses over HTTP
 * on its second port. Each test starts a fresh platform and registers a ZStone. It then drives the
 * plug-in through ZsvAdditionalLicenseChecker or every AfterLicenseChangeExtensionPoint, and
 * checks the server's licenses, the license-server-type system tag, session expiry in SessionVO,
 * or messages captured from the "org.fenlario.zstone" logger. Effects that happen later are polled
 * by waitFor for up to 20 s, or awaited by queuing a task under the same sync signature.
 */
package org.fenlario.zstone;

import static org.fenlario.core.db.DatabaseBootstrap.executeSql;
import static org.fenlario.zstone.ZStoneTestEnv.addZStone;
import static org.fenlario.zstone.ZStoneTestEnv.call;
import static org.fenlario.zstone.ZStoneTestEnv.freePort;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.DatabaseBootstrap;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.message.MessageReply;
import org.fenlario.license.AdditionalLicenseInfo;
import org.fenlario.license.AfterLicenseChangeExtensionPoint;
import org.fenlario.license.LicenseManagerImpl;
import org.fenlario.license.entity.AdditionSession;
import org.fenlario.standin.ZStoneServer;
import org.fenlario.zstone.header.ZStoneSystemTags;
import org.fenlario.zstone.message.ReloadLicenseInZStoneMsg;
import org.fenlario.zsv.license.ZsvAdditionalLicenseChecker;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ZStoneLicenseTest {
    /**
     * Static and shared by every test, so the handler is added in setUp and removed in tearDown;
     * otherwise lines logged in one test would show up in another test's list.
     */
    private static final Logger PLUGIN_LOG = Logger.getLogger("org.fenlario.zstone");
    /**
     * A copy-on-write list, because publish can run on plug-in threads while the test thread reads
     * the list in logged.
     */
    private final List<String> logLines = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler() {
        // Only the raw message is kept, so logged matches text as the code passed it, before any
        // parameters are filled in.
        @Override public void publish(LogRecord record) { logLines.add(record.getMessage()); }
        @Override public void flush() { }
        @Override public void close() { }
    };
    /**
     * The temp state file read by the ZStone server; set by addLocalZStone and rewritten by
     * editState or directly by a test.
     */
    private Path state;
    /**
     * Two ports given to the ZStone server; ports[1] is the HTTP API port that zstoneLicenses
     * queries.
     */
    private int[] ports;

    @Before
    public void setUp() {
        ZStoneTestEnv.freshPlatform();
        PLUGIN_LOG.addHandler(handler);
    }

    @After
    public void tearDown() {
        PLUGIN_LOG.removeHandler(handler);
        // Clears the properties that aRefusedChange... sets; a blank management.server.vip left
        // behind would make later tests fail their change to zs.
        for (String setting : new String[]{"management.server.vip", "zsha2.nodeip", "zsha2.peerip"}) {
            System.clearProperty(setting);
        }
    }

    @Test
    public void additionalLicensesOfALocalZStoneAreItsProductLicenseThenItsAddOns() throws Exception {
        String uuid = addLocalZStone();
        assertTrue(checker().isMatched(addition(uuid)));

        // answer returns either the license list or an ErrorCode; the cast holds only because the
        // query succeeds here.
        List<?> licenses = (List<?>) answer(uuid);

        // Two entries: the product license first, then one add-on.
        assertEquals(2, licenses.size());
        JsonObject product = new Gson().toJsonTree(licenses.get(0)).getAsJsonObject();
        assertEquals("zstone", product.get("type").getAsString());
        // "info" is a JSON document stored as a string, so it is parsed a second time.
        JsonObject info = JsonParser.parseString(product.get("info").getAsString()).getAsJsonObject();
        assertEquals("ZStone", info.get("prodInfo").getAsString());
        assertEquals("standard", info.get("licenseAttr").getAsString());
        assertEquals(32985348833280L, info.get("usedCapacity").getAsLong());
        JsonObject addOn = new Gson().toJsonTree(licenses.get(1)).getAsJsonObject();
        info = JsonParser.parseString(addOn.get("info").getAsString()).getAsJsonObject();
        assertEquals("zbs", info.get("addOnInfo").getAsString());
        // The add-on entry carries addOnInfo instead of prodInfo.
        assertFalse(info.has("prodInfo"));
    }

    @Test
    public void aRemoteZStoneAnswersThroughItsLogInAndOnlyExistingZStonesMatch() throws Exception {
        // The state-file edit is a no-op; a password is passed to addZStone, unlike the ZStones
        // added by addLocalZStone.
        ports = ZStoneTestEnv.startZStone(s -> { });
        String uuid = addZStone(ports, "password").getInventory().getUuid();
        assertEquals(2, ((List<?>) answer(uuid)).size());

        // A null resource uuid and a uuid with no ZStoneVO row both fail to match.
        assertFalse(checker().isMatched(addition(null)));
        assertFalse(checker().isMatched(addition("0123456789abcdef0123456789abcdef")));

        // removed between isMatched and the question
        executeSql("delete from ZStoneVO where uuid = ?", uuid);
        // The plug-in reports the missing row through fail, so answer returns an ErrorCode instead
        // of a list.
        assertTrue(((ErrorCode) answer(uuid)).isError(ZStonePluginErrors.GENERIC_ERROR));
    }

    @Test
    public void anUpdatedLicenseMakesALocalZStoneReloadWithATenSecondSession() throws Exception {
        String uuid = addLocalZStone();
        editState(s -> s.getAsJsonObject("license").addProperty("licenseType", "Trial"));

        CompletableFuture<Object> updated = new CompletableFuture<>();
        checker().updateAdditionalLicense(new LicenseManagerImpl.UpdateLicenseContext(), addition(uuid), new Completion(null) {
            @Override public void success() { updated.complete("done"); }
            @Override public void fail(ErrorCode errorCode) { updated.complete(errorCode); }
        });
        // The completion is turned into "done" or an ErrorCode, so a failure shows up as an
        // unequal value rather than a timeout.
        assertEquals("done", updated.get(30, TimeUnit.SECONDS));
        checker().reloadLicenseAfterZsvLicenseUpdated();

        // The reload runs asynchronously, so the server is polled until it reports the Trial
        // license.
        waitFor(() -> "Trial".equals(zstoneLicenses().getAsJsonObject("prodLicense").get("licenseType").getAsString()));
        long left = shortestSessionMillis();
        // Checks a session of about ten seconds: the shortest session must still have more than 2
        // s left, which allows up to 8 s between its creation and this check.
        assertTrue("session left " + left, left > 2000 && left <= 10000);
    }

    @Test
    public void aFailedReloadIsAnsweredAsAnErrorAndTheLicenseUpdateOnlyLogsIt() throws Exception {
        String uuid = addLocalZStone();
        // The state keeps only its authorization type, with no license data, so the reload below
        // fails.
        Files.writeString(state, "{\"authorizationType\": \"Local\"}");

        ReloadLicenseInZStoneMsg msg = new ReloadLicenseInZStoneMsg();
        msg.setUuid(uuid);
        msg.setTimeoutInMillis(5000);
        // Routes the message to the ZStonePlugin service that owns this uuid.
        Platform.getComponent(CloudBus.class).makeTargetServiceIdByResourceUuid(msg, "ZStonePlugin", uuid);
        assertFalse(((MessageReply) call(msg)).isSuccess());
        long left = shortestSessionMillis();
        // The shortest session must end within 5000 ms, the message's timeout.
        assertTrue("session left " + left, left <= 5000);

        checker().reloadLicenseAfterZsvLicenseUpdated();
        // Through the license-update path the same failure is only logged, so the test waits for
        // the log line.
        waitFor(() -> logged("failed to reload license in ZStone[uuid:" + uuid));
    }

    @Test
    public void aChangedLicenseTellsALocalZStoneToTakeItsLicenseFromThePlatform() throws Exception {
        String uuid = addLocalZStone();

        licenseChanged();

        // The tag is written asynchronously after the change, so it is polled.
        waitFor(() -> "zs".equals(licenseServerType(uuid)));
        JsonObject given = zstoneLicenses().getAsJsonObject("licenseServer");
        assertEquals("zs", given.get("licenseType").getAsString());
        assertEquals(Platform.getManagementServerVip(), given.get("vip").getAsString());
        assertFalse(given.has("managementIps"));
    }

    @Test
    public void theLicenseServerTypeLsNeedsOneSourceNodeServingZStoneAndIsSentOnce() throws Exception {
        String uuid = addLocalZStone();
        // Two source nodes that both list zstone, which is one too many for type ls.
        sourceNode("node1", 8443, "zsv,zstone");
        sourceNode("node2", 8444, "zsv,zstone");
        licenseChangedAndDone(uuid);
        // licenseChangedAndDone has waited for the queued task, so the log line must already be
        // there.
        assertTrue(logged("more than one license server"));

        executeSql("delete from LicenseAuthorizedNodeVO where uuid = ?", "node2");
        // Only one source node is left, but it no longer lists the zstone product line.
        executeSql("update SystemTagVO set tag = ? where resourceUuid = ?", "activeProductLine::zsv", "node1");
        licenseChangedAndDone(uuid);
        assertTrue(logged("has no zstone product line"));
        // An absence cannot be polled for; it is checked only after the queued task has ended.
        assertNull(licenseServerType(uuid));
        assertFalse(zstoneLicenses().has("licenseServer"));

        executeSql("update SystemTagVO set tag = ? where resourceUuid = ?", "activeProductLine::zsv,zstone", "node1");
        licenseChanged();
        // With one source node serving zstone, the type becomes ls.
        waitFor(() -> "ls".equals(licenseServerType(uuid)));
        JsonObject given = zstoneLicenses().getAsJsonObject("licenseServer");
        assertEquals("ls", given.get("licenseType").getAsString());
        // The vip and port come from the source node row that sourceNode inserted.
        assertEquals("127.0.0.9", given.get("vip").getAsString());
        assertEquals("8443", given.get("port").getAsString());

        // the tag already says ls: a new port is not sent
        executeSql("update LicenseAuthorizedNodeVO set port = ? where uuid = ?", 9443, "node1");
        licenseChangedAndDone(uuid);
        assertEquals("8443", zstoneLicenses().getAsJsonObject("licenseServer").get("port").getAsString());
    }

    @Test
    public void aRefusedChangeSavesNoTagAndIsTriedAgainOnTheNextChange() throws Exception {
        String uuid = addLocalZStone();
        String vip = Platform.getManagementServerVip();
        // A blank vip makes the change to zs fail.
        System.setProperty("management.server.vip", "");

        licenseChangedAndDone(uuid);

        // After a refused change no tag is saved, which lets the next change try again.
        assertNull(licenseServerType(uuid));
        assertTrue(logged("failed to change ZStone[uuid:" + uuid + "] license server type to zs"));

        System.setProperty("management.server.vip", vip);
        System.setProperty("zsha2.nodeip", "127.0.0.3");
        System.setProperty("zsha2.peerip", "127.0.0.4");
        // The retry now succeeds with the vip restored.
        licenseChanged();
        waitFor(() -> "zs".equals(licenseServerType(uuid)));
        JsonObject given = zstoneLicenses().getAsJsonObject("licenseServer");
        assertEquals(vip, given.get("vip").getAsString());
        // The node IP and peer IP are joined with a comma in that order.
        assertEquals("127.0.0.3,127.0.0.4", given.get("managementIps").getAsString());
    }

    /** A ZStone stand-in of Local authorization (its state file kept), added without a password. */
    private String addLocalZStone() throws Exception {
        // Copies the shared stub into a temp file, so that edits by this test never touch
        // stubs/zstone-state.json.
        state = Files.createTempFile("zstone-state", ".json");
        Files.writeString(state, Files.readString(Paths.get("stubs/zstone-state.json")));
        editState(s -> s.addProperty("authorizationType", "Local"));
        ports = new int[]{freePort(), freePort()};
        // Arguments: state file, first port, HTTP API port.
        ZStoneServer.main(new String[]{state.toString(), String.valueOf(ports[0]), String.valueOf(ports[1])});
        return addZStone(ports, null).getInventory().getUuid();
    }

    private void editState(Consumer<JsonObject> edit) throws Exception {
        // Reads, edits and rewrites the whole file; the server sees the change only when it next
        // reads the file.
        JsonObject s = JsonParser.parseString(Files.readString(state)).getAsJsonObject();
        edit.accept(s);
        Files.writeString(state, s.toString());
    }

    /** The stand-in's licenses, with the license server type it was last given. */
    private JsonObject zstoneLicenses() throws Exception {
        // Calls the ZStone server's HTTP API on ports[1] and parses the body as a JSON object; a
        // body that is not a JSON object throws.
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + ports[1] + "/api/v1/licenses"))
                .header("Authorization", "OAuth test").build();
        return JsonParser.parseString(HttpClient.newHttpClient()
                .send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    private static void sourceNode(String uuid, int port, String productLines) {
        executeSql("insert into LicenseAuthorizedNodeVO (uuid, type, ip, port) values (?, 'Source', ?, ?)", uuid, "127.0.0.9", port);
        // The tag row's uuid is the node uuid plus "tag"; tests later change the tag by
        // resourceUuid, and the product lines are a comma-separated list after
        // "activeProductLine::".
        executeSql("insert into SystemTagVO (uuid, resourceUuid, resourceType, tag, inherent) values (?, ?, ?, ?, false)",
                uuid + "tag", uuid, "LicenseAuthorizedNodeVO", "activeProductLine::" + productLines);
    }

    private static ZsvAdditionalLicenseChecker checker() {
        // The first registered checker.
        return Platform.getExtensions(ZsvAdditionalLicenseChecker.class).get(0);
    }

    private static AdditionSession addition(String uuid) {
        AdditionSession addition = new AdditionSession();
        // Only resourceUuid is set; it is the field isMatched and the other checker calls are
        // given here.
        addition.resourceUuid = uuid;
        return addition;
    }

    /** The licenses the plug-in gives for the ZStone, or its error. */
    private static Object answer(String uuid) throws Exception {
        // Both callbacks complete the same future, so a caller gets a list or an ErrorCode; get
        // throws TimeoutException if neither callback runs within 30 s.
        CompletableFuture<Object> answer = new CompletableFuture<>();
        checker().getZsvAdditionalLicenses(addition(uuid), new ReturnValueCompletion<List<AdditionalLicenseInfo>>(null) {
            @Override public void success(List<AdditionalLicenseInfo> licenses) { answer.complete(licenses); }
            @Override public void fail(ErrorCode errorCode) { answer.complete(errorCode); }
        });
        return answer.get(30, TimeUnit.SECONDS);
    }

    private static void licenseChanged() {
        // Calls every registered extension on the test thread; ZStone work they start can finish
        // later, which is why callers poll or use licenseChangedAndDone.
        for (AfterLicenseChangeExtensionPoint ext : Platform.getExtensions(AfterLicenseChangeExtensionPoint.class)) {
            ext.afterChangeLicense();
        }
    }

    /** The license changed, and the task queued for the ZStone has ended: one of its signature ran after it. */
    private static void licenseChangedAndDone(String uuid) throws Exception {
        licenseChanged();
        CompletableFuture<Void> after = new CompletableFuture<>();
        Platform.getComponent(ThreadFacade.class).chainSubmit(new ChainTask(null) {
            // This signature must equal the one the plug-in queues its reconcile task under; only
            // then does this task run after that task.
            @Override public String getSyncSignature() { return "reconcile-zstone-license-server-type-" + uuid; }
            @Override public String getName() { return getSyncSignature(); }
            @Override public void run(SyncTaskChain chain) {
                after.complete(null);
                // Frees the chain so that later tasks with this signature can run.
                chain.next();
            }
        });
        after.get(30, TimeUnit.SECONDS);
    }

    private boolean logged(String part) {
        // Matches a substring of any captured message.
        return logLines.stream().anyMatch(m -> m.contains(part));
    }

    private static String licenseServerType(String uuid) {
        // Returns the licenseServerType token of the ZStone's tag, or null when it has no tag, as
        // tests 6 and 7 assert.
        return ZStoneSystemTags.ZSTONE_LICENSE_SERVER_TYPE.getTokenByResourceUuid(uuid, "licenseServerType");
    }

    private static long shortestSessionMillis() {
        // Takes the first column of the first row: the earliest expiredDate over all sessions.
        Object expired = DatabaseBootstrap.querySql("select min(expiredDate) from SessionVO").get(0).values().iterator().next();
        // Milliseconds until that session ends; the value is negative if it has already expired.
        return ((Timestamp) expired).getTime() - System.currentTimeMillis();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 20 s limit, with checks every 100 ms; an exception thrown by the condition ends the
        // wait at once.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("not done in 20 s", System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
    }
}
