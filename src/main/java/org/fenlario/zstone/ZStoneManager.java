/*
 * Handles ZStone storage integration: handleMessage sorts incoming messages by type, and most
 * handlers build a SimpleFlowChain around a ZStoneClient, then reply or publish an event when the
 * chain ends. Sessions for a ZStone come from findZStoneSessionUuid. A Local authorization server
 * gets the caller's session or a short temporary one. Otherwise a LogInZStoneMsg goes to the
 * owning service, which reuses the cached ZSTONE_SESSION tag or logs in and stores a new one. The
 * per-ZStone session and cluster UUIDs live in inherent system tags shared by these paths. The
 * class also serves as a software-package extension: it resolves an uploaded package's type,
 * installs it through ZStoneInstallerClient, uninstalls it and deletes its files.
 */
package org.fenlario.zstone;

import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.core.CoreGlobalProperty;
import org.fenlario.core.Platform;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.cloudbus.MessageSafe;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.thread.SingleFlightTask;
import org.fenlario.core.thread.SingleFlightTaskResult;
import org.fenlario.core.thread.SyncThread;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.core.workflow.SimpleFlowChain;
import org.fenlario.header.AbstractService;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.AsyncSafe;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.Flow;
import org.fenlario.header.errorcode.ErrorableValue;
import org.fenlario.header.errorcode.OperationFailureException;
import org.fenlario.header.identity.SessionInventory;
import org.fenlario.header.log.LogSafe;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.Message;
import org.fenlario.header.tag.SystemTagInventory;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.identity.Session;
import org.fenlario.softwarePackage.ShellCommandUtils;
import org.fenlario.softwarePackage.header.SoftwarePackageExtensionPoint;
import org.fenlario.softwarePackage.header.SoftwarePackageVO;
import org.fenlario.softwarePackage.header.SoftwarePackageVO_;
import org.fenlario.softwarePackage.header.UploadSoftwarePackageExtensionPoint;
import org.fenlario.tag.SystemTagCreator;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.utils.ssh.Ssh;
import org.fenlario.utils.ssh.SshResult;
import org.fenlario.zstone.api.APIAddZStoneEvent;
import org.fenlario.zstone.api.APIAddZStoneMsg;
import org.fenlario.zstone.api.APIGetZStoneCapabilityMsg;
import org.fenlario.zstone.api.APIGetZStoneCapabilityReply;
import org.fenlario.zstone.api.APIRemoveZStoneEvent;
import org.fenlario.zstone.api.APIRemoveZStoneMsg;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigEvent;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigMsg;
import org.fenlario.zstone.api.APIUpdateZStoneHostConfigEvent;
import org.fenlario.zstone.api.APIUpdateZStoneHostConfigMsg;
import org.fenlario.zstone.api.APIUpdateZStoneHostConfigMsg.ZStoneHostAO;
import org.fenlario.zstone.api.APIZStoneTestConnectionMsg;
import org.fenlario.zstone.api.APIZStoneTestConnectionReply;
import org.fenlario.zstone.client.ZStoneClient;
import org.fenlario.zstone.client.ZStoneInstallerClient;
import org.fenlario.zstone.entity.ZStoneAuthorizationServerType;
import org.fenlario.zstone.entity.ZStoneVO;
import org.fenlario.zstone.entity.ZStoneVO_;
import org.fenlario.zstone.header.ZStoneGlobalConfig;
import org.fenlario.zstone.header.ZStoneSystemTags;
import org.fenlario.zstone.message.LogInZStoneMsg;
import org.fenlario.zstone.message.LogInZStoneReply;
import org.fenlario.zstone.message.ReloadLicenseInZStoneMsg;
import org.fenlario.zstone.message.ReloadLicenseInZStoneReply;
import org.fenlario.zsv.storage.api.HostSshParameter;
import org.fenlario.zsv.storage.compute.CephPlugin;

import static org.fenlario.utils.CollectionDSL.e;
import static org.fenlario.utils.CollectionDSL.map;

public class ZStoneManager extends AbstractService implements CephPlugin, UploadSoftwarePackageExtensionPoint, SoftwarePackageExtensionPoint {
    final static CLogger logger = Utils.getLogger(ZStoneManager.class);

    @Autowired
    CloudBus bus;
    @Autowired
    DatabaseFacade databaseFacade;
    @Autowired
    private ThreadFacade threadFacade;

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public String type() {
        return "ZStonePlugin";
    }

    /**
     * Built from SERVICE_ID through the bus. findZStoneSessionUuid addresses LogInZStoneMsg to the
     * same SERVICE_ID by resource UUID.
     */
    @Override
    public String getId() {
        return bus.makeLocalServiceId(ZStoneConstant.SERVICE_ID);
    }

    /**
     * Every APIMessage subtype goes to handleApiMessage and everything else to handleLocalMessage.
     * A type matched by neither chain of instanceof checks ends in bus.dealWithUnknownMessage.
     */
    @MessageSafe
    @Override
    public void handleMessage(Message msg) {
        if (msg instanceof APIMessage) {
            handleApiMessage((APIMessage) msg);
        } else {
            handleLocalMessage(msg);
        }
    }

    private void handleLocalMessage(Message msg) {
        if (msg instanceof LogInZStoneMsg) {
            handle((LogInZStoneMsg) msg);
        } else if (msg instanceof ReloadLicenseInZStoneMsg) {
            handle((ReloadLicenseInZStoneMsg) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    private void handleApiMessage(APIMessage msg) {
        if (msg instanceof APIGetZStoneCapabilityMsg) {
            handle((APIGetZStoneCapabilityMsg) msg);
        } else if (msg instanceof APIZStoneTestConnectionMsg) {
            handle((APIZStoneTestConnectionMsg) msg);
        } else if (msg instanceof APIAddZStoneMsg) {
            handle((APIAddZStoneMsg) msg);
        } else if (msg instanceof APIUpdateZStoneClusterConfigMsg) {
            handle((APIUpdateZStoneClusterConfigMsg) msg);
        } else if (msg instanceof APIUpdateZStoneHostConfigMsg) {
            handle((APIUpdateZStoneHostConfigMsg) msg);
        } else if (msg instanceof APIRemoveZStoneMsg) {
            handle((APIRemoveZStoneMsg) msg);
        } else {
            bus.dealWithUnknownMessage(msg);
        }
    }

    /**
     * The ZStone row is loaded once and bound to the client before any flow runs. The first flow
     * gets the ZStone and the message and fills sessionUuid, which the later four flows all
     * receive.
     */
    @LogSafe
    private void handle(APIGetZStoneCapabilityMsg msg) {
        ZStoneVO zstone = databaseFacade.findByUuid(msg.getUuid(), ZStoneVO.class);
        ZStoneClient client = createClient().withZStone(zstone);
        APIGetZStoneCapabilityReply reply = new APIGetZStoneCapabilityReply();

        // One-element arrays let the flows pass results to later flows, because the flow objects
        // hold the references they are built with.
        String[] sessionUuid = new String[1];
        // Only the second and third flows are given this flag, so only they can set or read it.
        boolean[] versionBiggerThan14 = new boolean[1];
        // Read from the ZSTONE_CLUSTER tag when the handler starts, so the third flow works with
        // the cluster UUID stored at that moment.
        String zstoneClusterUuid = ZStoneSystemTags.ZSTONE_CLUSTER.getTokenByResourceUuid(zstone.getUuid(), "zstoneClusterUuid");
        SimpleFlowChain chain = new SimpleFlowChain();
        chain.setName("get-zstone-capability");
        chain.then(new ZStoneManager$1(this, zstone, msg, sessionUuid))
                .then(new ZStoneManager$2(this, reply, client, sessionUuid, msg, versionBiggerThan14))
                .then(new ZStoneManager$3(this, reply, versionBiggerThan14, client, sessionUuid, zstoneClusterUuid, msg))
                .then(new ZStoneManager$4(this, reply, client, sessionUuid, msg))
                .then(new ZStoneManager$5(this, reply, client, sessionUuid, msg));

        // The reply carries the licenses and clusters read above. On a log-in error it carries the
        // error instead.
        chain.done(new ZStoneManager$6(this, msg, new AsyncBackup[0], msg, reply))
                .error(new ZStoneManager$7(this, msg, new AsyncBackup[0], reply, msg))
                .start();
    }

    /**
     * A reply is always sent. Only a failed ping adds ZSTONE_CONNECT_ERROR, naming the management
     * IP from the message.
     */
    @LogSafe
    private void handle(APIZStoneTestConnectionMsg msg) {
        boolean success = testConnection(msg.getManagementIp(), msg.getPort(), msg.getUrl());
        APIZStoneTestConnectionReply reply = new APIZStoneTestConnectionReply();
        if (!success) {
            reply.setError(Platform.err(ZStonePluginErrors.ZSTONE_CONNECT_ERROR, "failed to connect to zstone[%s]", msg.getManagementIp()));
        }

        bus.reply(msg, reply);
    }

    /**
     * Uses the default API port and ping path, for callers that know only the IP.
     */
    public boolean testConnection(String ip) {
        return testConnection(ip, ZStoneConstant.ZSTONE_DEFAULT_PORT, ZStoneConstant.ZSTONE_PING_PATH);
    }

    /**
     * Each call builds a fresh client bound to this IP and port and waits on ping with the value
     * 10000 as its timeout argument.
     */
    private boolean testConnection(String managementIp, int port, String url) {
        return createClient().withManagementIp(managementIp).withApiPort(port).ping(url, 10000);
    }

    /**
     * Checks for the ZSTONE_EXIST_IDENTIFY path on a remote host over SSH, using the host's IP,
     * user name, password and port.
     */
    public boolean isPackageInstalled(HostSshParameter hostSshParameter) {
        String ip = hostSshParameter.getIp();
        String username = hostSshParameter.getUsername();
        String password = hostSshParameter.getPassword();
        int port = hostSshParameter.getPort();
        String path = ZStoneConstant.ZSTONE_EXIST_IDENTIFY;
        Ssh ssh = new Ssh();
        ssh.setHostname(ip)
                .setUsername(username)
                .setPassword(password)
                .setPort(port)
                .setTimeout(30);
        try {
            // ls exits with 0 only when the path exists. timeout 10 stops a hung remote command,
            // and the SSH timeout of 30 limits the connection itself.
            ssh.command(String.format("timeout 10 ls %s", path));
            SshResult result = ssh.run();

            // Any non-zero code, whether the path is missing or ls was stopped by timeout, counts
            // as not installed.
            return result.getReturnCode() == 0;
        } catch (Exception e) {
            logger.error(String.format("SSH connection or command execution failed on %s:%d", ip, port), e);
            return false;
        } finally {
            // Runs on every path, including the early return and the exception branch, so the SSH
            // session is always closed.
            ssh.close();
        }

    }

    /**
     * Every add request uses the same sync signature "add-zstone", whatever its IP.
     */
    @SyncThread(signature = "add-zstone")
    @LogSafe
    private void handle(APIAddZStoneMsg msg) {
        APIAddZStoneEvent event = new APIAddZStoneEvent(msg.getId());

        // Duplicates are judged by management IP alone. A match publishes the error event and
        // returns before any flow is built.
        boolean duplicateIp = Q.New(ZStoneVO.class)
                .eq(ZStoneVO_.managementIp, msg.getManagementIp())
                .isExists();
        if (duplicateIp) {
            event.setError(Platform.err(ZStonePluginErrors.GENERIC_ERROR, "ZStone with management ip[%s] already exists", msg.getManagementIp()));
            bus.publish(event);
            return;
        }
        // Given to the first and third flows, so a session UUID found by the first can be used by
        // the third.
        String[] zstoneSessionUuid = new String[1];
        SimpleFlowChain chain = new SimpleFlowChain();
        chain.setName("add-zstone" + msg.getManagementIp());
        chain.then(new ZStoneManager$8(this, msg, zstoneSessionUuid))
                .then(new ZStoneManager$9(this, msg, event))
                .then(new ZStoneManager$10(this, zstoneSessionUuid, msg, event));

        chain.done(new ZStoneManager$11(this, msg, new AsyncBackup[0], event))
                .error(new ZStoneManager$12(this, msg, new AsyncBackup[0], event))
                .start();
    }

    @LogSafe
    private void handle(APIUpdateZStoneClusterConfigMsg msg) {
        APIUpdateZStoneClusterConfigEvent event = new APIUpdateZStoneClusterConfigEvent(msg.getId());
        // Updates for the same ZStone UUID are queued one after another, while different ZStones
        // run in parallel. The task writes the init-config tag, then runs updateZStoneClusterConfig.
        threadFacade.chainSubmit(new ZStoneManager$13(this, msg, new AsyncBackup[0], msg, event));
    }

    /**
     * The caller's completion is passed only to the done and error callbacks, so it finishes
     * exactly when the chain does.
     */
    @AsyncSafe
    void updateZStoneClusterConfig(APIUpdateZStoneClusterConfigMsg msg, Completion completion) {
        ZStoneVO zstone = databaseFacade.findByUuid(msg.getUuid(), ZStoneVO.class);

        ZStoneClient client = createClient().withZStone(zstone);
        String[] sessionUuid = new String[1];
        boolean [] versionBiggerThan14 = new boolean[1];

        // The package status is read before any flow runs. The first flow and both outcome
        // callbacks get this same value, so they all see the status from before the update
        // started.
        String originStatus = Q.New(SoftwarePackageVO.class)
                .eq(ResourceVO_.uuid, msg.getSoftwarePackageUuid())
                .select(SoftwarePackageVO_.status)
                .findValue();
        SimpleFlowChain chain = new SimpleFlowChain();
        chain.setName("update-zstone-cluster-config");
        // sessionUuid is given to every flow, and versionBiggerThan14 to every flow after the
        // first. The last three flows also get the client and the ZStone row.
        chain.then(new ZStoneManager$14(this, msg, originStatus, zstone, sessionUuid))
                .then(new ZStoneManager$15(this, client, sessionUuid, versionBiggerThan14))
                .then(new ZStoneManager$16(this, msg, versionBiggerThan14, client, sessionUuid, zstone))
                .then(new ZStoneManager$17(this, versionBiggerThan14, msg, zstone, client, sessionUuid))
                .then(new ZStoneManager$18(this, versionBiggerThan14, msg, zstone, client, sessionUuid));

        chain.done(new ZStoneManager$19(this, msg, new AsyncBackup[0], msg, originStatus, completion))
                .error(new ZStoneManager$20(this, msg, new AsyncBackup[0], msg, originStatus, completion))
                .start();
    }


    /**
     * Every flow, the done callback and the error callback are given the API message or values
     * taken from it. The event is published from one of the two callbacks.
     */
    @LogSafe
    private void handle(APIUpdateZStoneHostConfigMsg msg) {
        ZStoneVO zstone = databaseFacade.findByUuid(msg.getUuid(), ZStoneVO.class);
        ZStoneClient client = createClient().withZStone(zstone);
        APIUpdateZStoneHostConfigEvent event = new APIUpdateZStoneHostConfigEvent(msg.getId());

        String[] sessionUuid = new String[1];
        // The interceptor has split the hosts into these two lists.
        List<ZStoneHostAO> managementNodeHosts = msg.getManagementNodeHosts();
        List<ZStoneHostAO> storageNodeHosts = msg.getStorageNodeHosts();
        // Read once here, like the capability handler does, and handed to both host-update flows.
        String zstoneClusterUuid = ZStoneSystemTags.ZSTONE_CLUSTER.getTokenByResourceUuid(zstone.getUuid(), "zstoneClusterUuid");
        // index 0 holds the credentials of management node hosts, index 1 those of storage node hosts
        String[] hostUsernames = new String[2];
        String[] hostPasswords = new String[2];
        SimpleFlowChain chain = new SimpleFlowChain();
        chain.setName("update-zstone-hosts-config");
        // The second flow gets both host lists and the two credential arrays. The third flow then
        // uses the management host list and the fourth the storage host list, each with the shared
        // arrays, client and session.
        chain.then(new ZStoneManager$21(this, zstone, msg, sessionUuid))
                .then(new ZStoneManager$22(this, managementNodeHosts, hostUsernames, hostPasswords, storageNodeHosts))
                .then(new ZStoneManager$23(this, zstoneClusterUuid, hostUsernames, hostPasswords, msg, managementNodeHosts, client, sessionUuid))
                .then(new ZStoneManager$24(this, storageNodeHosts, zstoneClusterUuid, hostUsernames, hostPasswords, msg, client, sessionUuid));

        chain.done(new ZStoneManager$25(this, msg, new AsyncBackup[0], event))
                .error(new ZStoneManager$26(this, msg, new AsyncBackup[0], event))
                .start();
    }


    /**
     * Only the ZStoneVO row is removed, by primary key. No remote call is made, and the event is
     * published with no error set.
     */
    @LogSafe
    private void handle(APIRemoveZStoneMsg msg) {
        APIRemoveZStoneEvent event = new APIRemoveZStoneEvent(msg.getId());
        databaseFacade.removeByPrimaryKey(msg.getUuid(), ZStoneVO.class);
        bus.publish(event);
    }

    /**
     * The sync signature includes the ZStone UUID, so log-in work is keyed per ZStone.
     * doLogInRemote produces the session UUID or error, and replyLogIn answers this message from
     * that result.
     */
    @LogSafe
    private void handle(LogInZStoneMsg msg) {
        threadFacade.singleFlightSubmit(new SingleFlightTask(msg)
                .setSyncSignature("log-in-remote-ZStone-" + msg.getUuid())
                .run(completion -> doLogInRemote(msg, completion))
                .done(result -> replyLogIn(msg, result)));
    }

    /**
     * This handler always uses a temporary local session, whatever authorization server type the
     * ZStone has.
     */
    @LogSafe
    private void handle(ReloadLicenseInZStoneMsg msg) {
        ZStoneVO zstone = databaseFacade.findByUuid(msg.getUuid(), ZStoneVO.class);
        ZStoneClient client = createClient().withZStone(zstone);

        // A zero or negative timeout falls back to 10 seconds. For example, -1 becomes 10000 ms
        // and 5000 stays 5000 ms.
        long remainingTimeInMillis = msg.getTimeoutInMillis() > 0 ? msg.getTimeoutInMillis() : TimeUnit.SECONDS.toMillis(10);
        // The same value sets the session's lifetime and the reload call's time limit, so the
        // session lasts as long as the request may run.
        String sessionUuid = createTemporarySessionForLocalZStone(remainingTimeInMillis);

        ReloadLicenseInZStoneReply reply = new ReloadLicenseInZStoneReply();
        client.reloadLicenses(sessionUuid, remainingTimeInMillis, new ZStoneManager$27(this, msg, new AsyncBackup[0], msg, reply));
    }

    /**
     * Package-private and final. Each call returns a new client, which the caller binds with
     * withZStone or with an IP and port.
     */
    final ZStoneClient createClient() {
        return Platform.New(ZStoneClient::new);
    }

    private ZStoneInstallerClient createInstallerClient() {
        return Platform.New(ZStoneInstallerClient::new);
    }

    /**
     * Stores the session UUID as the sessionUuid token of an inherent ZSTONE_SESSION tag on the
     * ZStone. logInRemoteZStone later reads this tag and its last-op date to decide whether the
     * session can be reused.
     */
    final void saveZStoneSession(String zstoneUuid, String sessionUuid) {
        SystemTagCreator creator = ZStoneSystemTags.ZSTONE_SESSION.newSystemTagCreator(zstoneUuid);
        // With recreate set, the creator writes the tag anew rather than leaving an existing one
        // in place.
        creator.recreate = true;
        creator.inherent = true;
        creator.setTagByTokens(map(
                e("sessionUuid", sessionUuid)
        ));
        creator.create();
    }

    /**
     * Stores the zstoneClusterUuid token in the same way. The capability and host-config handlers
     * read it back through getTokenByResourceUuid.
     */
    final void saveZStoneClusterUuid(String zstoneUuid, String zstoneClusterUuid) {
        SystemTagCreator creator = ZStoneSystemTags.ZSTONE_CLUSTER.newSystemTagCreator(zstoneUuid);
        creator.recreate = true;
        creator.inherent = true;
        creator.setTagByTokens(map(
                e("zstoneClusterUuid", zstoneClusterUuid)
        ));
        creator.create();
    }

    /**
     * For a Local authorization server the answer is immediate: the caller's session if one is
     * given, otherwise a new 10-second temporary session.
     */
    @AsyncSafe
    void findZStoneSessionUuid(ZStoneVO zstone, SessionInventory currentSession, ReturnValueCompletion<String> completion) {
        if (zstone.getAuthorizationServer() == ZStoneAuthorizationServerType.Local) {
            if (currentSession != null) {
                completion.success(currentSession.getUuid());
                return;
            }

            // create a temporary session on local ZStone
            completion.success(createTemporarySessionForLocalZStone(TimeUnit.SECONDS.toMillis(10)));
            return;
        }

        LogInZStoneMsg msg = new LogInZStoneMsg();
        msg.setUuid(zstone.getUuid());
        // Remote servers go through a LogInZStoneMsg routed to the ZStone service by the ZStone
        // UUID. There the single-flight log-in runs, and the reply callback completes the caller.
        bus.makeTargetServiceIdByResourceUuid(msg, ZStoneConstant.SERVICE_ID, zstone.getUuid());
        bus.send(msg, new ZStoneManager$28(this, completion, new AsyncBackup[0], completion));
    }

    /**
     * Creates a session with Session.login, then renews it for the requested period. For example,
     * 10000 keeps it alive for 10 seconds from the renewal. The trace line is built only when
     * trace logging is on.
     */
    private String createTemporarySessionForLocalZStone(long sessionPeriodInMillis) {
        SessionInventory session = Session.login("36c27e8ff05c4780bf6d2fa65700f22e");
        Session.renewSession(session.getUuid(), sessionPeriodInMillis);
        if (logger.isTraceEnabled()) {
            logger.trace(String.format("create session for Local ZStone: sessionUuid=%s, sessionPeriodInMillis=%s",
                    session.getUuid(), sessionPeriodInMillis));
        }
        return session.getUuid();
    }

    /**
     * Returns a usable session UUID or an error. It works in this order: cached tag within the
     * grace period, cached tag confirmed by the server, then a fresh log-in.
     */
    private ErrorableValue<String> logInRemoteZStone(ZStoneVO zstone) {
        SystemTagInventory tag = ZStoneSystemTags.ZSTONE_SESSION.getTagInventory(zstone.getUuid());
        ZStoneClient client = createClient().withZStone(zstone);

        if (tag != null) {
            String sessionUuid = ZStoneSystemTags.ZSTONE_SESSION.getTokenByTag(tag.getTag(), "sessionUuid");
            // The absolute value keeps a last-op date in the future from giving a negative age.
            long timeElapsed = Math.abs(System.currentTimeMillis() - tag.getLastOpDate().getTime());
            // With a 60000 ms grace period, a tag 30 s old is returned unchecked. A tag 90 s old
            // is checked against the server.
            if (timeElapsed < ZStoneGlobalConfig.SESSION_GRACE_PERIOD_MILLIS.value(Long.class)) {
                return ErrorableValue.of(sessionUuid);
            }

            // The cached UUID is kept when the server still accepts it.
            ErrorableValue value = client.getCurrentSession(sessionUuid);
            if (value.isSuccess()) {
                return ErrorableValue.of(sessionUuid);
            }

            // Only a root cause of ZSTONE_LOG_IN_ERROR counts as an expired session. Any other
            // failure, such as a network error, is returned as it is, without a fresh log-in.
            boolean sessionExpired = value.error.rootCause().isError(ZStonePluginErrors.ZSTONE_LOG_IN_ERROR);
            if (!sessionExpired) {
                return ErrorableValue.ofErrorCode(value.error);
            }

            logger.debug("ZStone session is expired, delete session tag and try log in again");
            // The stale tag is deleted before logging in again, so a failed log-in leaves no
            // expired session tag behind.
            ZStoneSystemTags.ZSTONE_SESSION.deleteInherentTag(zstone.getUuid());
        }

        // Uses the stored credentials and log-in URL with the value 10000 as the timeout argument.
        // On success, the new UUID is saved as the session tag before it is returned.
        ErrorableValue<ZStoneClient.ZStoneSessionInventory> logInValue = client.logIn(
                zstone.getUsername(), zstone.getPassword(), zstone.getLogInUrl(), 10000);
        if (logInValue.isSuccess()) {
            saveZStoneSession(zstone.getUuid(), logInValue.result.uuid);
            return ErrorableValue.of(logInValue.result.uuid);
        }

        return ErrorableValue.ofErrorCode(logInValue.error);
    }

    /**
     * Passes no current session, so a Local ZStone always gets a temporary session here. The
     * callback receives the client and the caller's completion.
     */
    @AsyncSafe
    public void getZsvAdditionalLicenses(ZStoneVO zstone, ReturnValueCompletion<ZStoneClient.GetLicensesResult> completion) {
        ZStoneClient client = createClient().withZStone(zstone);
        findZStoneSessionUuid(zstone, null, new ZStoneManager$29(this, completion, new AsyncBackup[0], client, completion));
    }


    @Override
    public String resolveAndPrepareActualType(String type, String installPath, String unzipInstallPath) {
        if (CoreGlobalProperty.UNIT_TEST_ON) {
            return ZStoneConstant.ZSTONE_STORAGE_TYPE;
        }

        // Only the declared type "storage" is inspected further; any other type, or null, returns
        // null.
        if (!Objects.equals(type, "storage")) {
            return null;
        }
        // unzip the package unless it has been unzipped before
        if (!ShellCommandUtils.pathExists(unzipInstallPath)) {
            ShellCommandUtils.createDirectory(unzipInstallPath);
            ShellCommandUtils.unzipPackage(installPath, unzipInstallPath);
        }

        // The identify file inside the unzipped tree is what marks a ZStone package. Without it
        // the result is null, even though the files stay unzipped.
        if (!ShellCommandUtils.pathExists(Paths.get(unzipInstallPath, ZStoneConstant.ZSTONE_PACKAGE_IDENTIFY_FILE).toString())) {
            return null;
        }

        return ZStoneConstant.ZSTONE_STORAGE_TYPE;
    }

    @Override
    public String getSoftwarePackageType() {
        return ZStoneConstant.ZSTONE_STORAGE_TYPE;
    }

    /**
     * Checks the ZSTONE_EXIST_IDENTIFY path on the local file system, whereas isPackageInstalled
     * checks the same path on a remote host over SSH.
     */
    @Override
    public boolean isInstalledAndUnmanagedByMn() {
        return ShellCommandUtils.pathExists(ZStoneConstant.ZSTONE_EXIST_IDENTIFY);
    }

    /**
     * Unit-test mode reports success without calling the installer.
     */
    @AsyncSafe
    @Override
    public void installSoftwarePackage(SoftwarePackageVO softwarePackageVO, String config, SessionInventory session, Completion completion) {
        if (CoreGlobalProperty.UNIT_TEST_ON) {
            completion.success();
            return;
        }

        ZStoneInstallerClient client = createInstallerClient().withSoftwarePackage(softwarePackageVO);

        // The steps run in order on one installer client. mergeConfig is the only step given the
        // raw config string, and the later steps take no arguments and work from the client's
        // state. propagateExceptionTo sends exceptions thrown in a step to the completion.
        SimpleFlowChain.of("install-zstone")
                .then(Flow.of("check-config")
                        .handle(() -> client.mergeConfig(config))
                        .build())
                .then(Flow.of("check-zstone-install-script")
                        .handle(client::ensureInstallScriptAvailable)
                        .build())
                .then(Flow.of("read-version")
                        .handle(client::readPackageVersion)
                        .build())
                .then(Flow.of("apply-license-server-defaults")
                        .handle(client::applyDefaultLicenseServerConfigIfNeeded)
                        .build())
                .then(Flow.of("generate-zstone-install-conf")
                        .handle(client::generateInstallConfigFile)
                        .build())
                .then(Flow.of("install-zstone-node")
                        .handle(client::installNode)
                        .build())
                .propagateExceptionTo(completion)
                .done(() -> completion.success())
                .error(errorCode -> completion.fail(errorCode))
                .start();
    }

    /**
     * Unlike install and clean, this has no unit-test shortcut. Both flows receive the package VO,
     * and the done and error callbacks each receive the caller's completion.
     */
    @AsyncSafe
    @Override
    public void uninstallSoftwarePackage(SoftwarePackageVO softwarePackageVO, Completion completion) {
        // The cleanup script is checked first, then the node is uninstalled on each management host.
        SimpleFlowChain chain = new SimpleFlowChain();
        chain.setName("uninstall-zstone");
        chain.then(new ZStoneManager$30(this, softwarePackageVO))
                .then(new ZStoneManager$31(this, softwarePackageVO));

        chain.done(new ZStoneManager$32(this, completion, new AsyncBackup[0], completion))
                .error(new ZStoneManager$33(this, completion, new AsyncBackup[0], completion))
                .start();
    }

    @AsyncSafe
    @Override
    public void cleanSoftwarePackage(SoftwarePackageVO softwarePackageVO, Completion completion) {
        if (CoreGlobalProperty.UNIT_TEST_ON) {
            completion.success();
            return;
        }

        try {
            if (StringUtils.isNotEmpty(softwarePackageVO.getInstallPath())) {
                ShellCommandUtils.deleteRecursive(softwarePackageVO.getInstallPath());
            }

            if (StringUtils.isNotEmpty(softwarePackageVO.getUnzipInstallPath())) {
                ShellCommandUtils.deleteRecursive(softwarePackageVO.getUnzipInstallPath());
            }
        } catch (OperationFailureException e) {
            logger.warn(String.format("failed to clean software package: %s, install path: %s, unzip install path: %s",
                    softwarePackageVO.getUuid(), softwarePackageVO.getInstallPath(), softwarePackageVO.getUnzipInstallPath()), e);
            completion.fail(e.getErrorCode());
            return;
        }

        completion.success();
    }


    /**
     * Runs the blocking log-in inline and maps its ErrorableValue onto the completion, passing the
     * error code through unchanged.
     */
    @AsyncSafe
    private void doLogInRemote(LogInZStoneMsg msg, ReturnValueCompletion<String> completion) {
        ErrorableValue<String> errorableValue = logInRemoteZStone(databaseFacade.findByUuid(msg.getUuid(), ZStoneVO.class));
        if (errorableValue.isSuccess()) {
            completion.success(errorableValue.result);
        } else {
            completion.fail(errorableValue.error);
        }
    }

    /**
     * Converts the single-flight result into the reply. String.valueOf turns a null result into
     * the text "null", not a null session UUID.
     */
    private void replyLogIn(LogInZStoneMsg msg, SingleFlightTaskResult result) {
        LogInZStoneReply reply = new LogInZStoneReply();
        if (result.isSuccess()) {
            reply.setSessionUuid(String.valueOf(result.getResult()));
        } else {
            reply.setError(result.getErrorCode());
        }

        bus.reply(msg, reply);
    }
}
