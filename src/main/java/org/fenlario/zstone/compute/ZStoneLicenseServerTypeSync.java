/*
 * Brings each locally authorized ZStone's license server type in line with the source of the
 * platform license, after a license change. afterChangeLicense finds ZStones whose
 * authorizationServer is Local and submits one chain task per uuid. Each task reaches
 * reconcileOne_aroundBody0 through access$0 and reconcileOne, and both are wrapped by
 * AsyncSafeAspect. The reconcile compares the expected type with the type stored in a system tag:
 * "ls" if the platform license comes from a license server, otherwise "zs". When they differ it
 * sends a change command to the ZStone under a short-lived session. The NoErrorCompletion passed
 * down must be called on every path, because it releases the task chain.
 */
package org.fenlario.zstone.compute;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.core.thread.ThreadFacade;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.NoErrorCompletion;
import org.fenlario.header.identity.SessionInventory;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.identity.Session;
import org.fenlario.license.AfterLicenseChangeExtensionPoint;
import org.fenlario.license.compute.Licenses;
import org.fenlario.license.entity.server.LicenseAuthorizedNodeVO;
import org.fenlario.license.entity.server.LicenseAuthorizedNodeVO_;
import org.fenlario.license.header.server.AuthorizedNodeType;
import org.fenlario.license.header.server.LicenseServerSystemTags;
import org.fenlario.tag.SystemTagCreator;
import org.fenlario.utils.CollectionDSL;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.utils.zsha2.ZSha2Helper;
import org.fenlario.utils.zsha2.ZSha2Info;
import org.fenlario.zstone.client.ZStoneClient;
import org.fenlario.zstone.entity.ZStoneAuthorizationServerType;
import org.fenlario.zstone.entity.ZStoneVO;
import org.fenlario.zstone.entity.ZStoneVO_;
import org.fenlario.zstone.header.ZStoneSystemTags;

public class ZStoneLicenseServerTypeSync implements AfterLicenseChangeExtensionPoint {
    /**
     * Filled by initJoinPointStaticParts in the static block, before any call builds a join point
     * from them.
     */
    private static JoinPoint.StaticPart reconcileOneStaticPart;
    static JoinPoint.StaticPart accessStaticPart;

    static {
        initJoinPointStaticParts();
    }

    static final CLogger logger = Utils.getLogger(ZStoneLicenseServerTypeSync.class);

    /**
     * 30 s, i.e. 30000 ms, used both as the session renewal period and as the request timeout.
     */
    private static final long CHANGE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(30);

    @Autowired
    private Licenses licenseStorage;
    @Autowired
    private ThreadFacade threadFacade;
    @Autowired
    private DatabaseFacade databaseFacade;

    @Override
    public void afterChangeLicense() {
        // Picks only ZStones authorized Locally; reconcileOne_aroundBody0 checks this again
        // because the row can change before the task runs.
        List<String> zstoneUuids = Q.New(ZStoneVO.class)
                .eq(ZStoneVO_.authorizationServer, ZStoneAuthorizationServerType.Local)
                .select(ResourceVO_.uuid)
                .listValues();
        // No local ZStones: nothing is submitted.
        if (CollectionUtils.isEmpty(zstoneUuids)) {
            return;
        }

        for (String zstoneUuid : zstoneUuids) {
            submitReconcile(zstoneUuid);
        }
    }

    private void submitReconcile(String zstoneUuid) {
        // The task gets a null backup and an empty backup array; its completion later carries the
        // chain as its backup.
        threadFacade.chainSubmit(new ZStoneLicenseServerTypeSync$1(this, null, new AsyncBackup[0], zstoneUuid));
    }

    // the body runs in reconcileOne_aroundBody0, wrapped by AsyncSafeAspect
    private void reconcileOne(String zstoneUuid, NoErrorCompletion completion) {
        // The join point records this instance as both this and target, plus both arguments, for
        // AsyncSafeAspect.
        JoinPoint joinPoint = Factory.makeJP(reconcileOneStaticPart, this, this, zstoneUuid, completion);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new ZStoneLicenseServerTypeSync$AjcClosure1(new Object[]{this, zstoneUuid, completion, joinPoint}),
                joinPoint);
    }

    /**
     * Returns null only when "ls" is expected and no Source authorized node exists. For "ls" the
     * target is that node's IP and, if set, its port as a string (port 7070 gives "7070"). For any
     * other type the target is the management server VIP; in a management-node HA environment it
     * adds "nodeip,peerip".
     */
    private ZStoneClient.ChangeLicenseServerTypeCmd buildChangeCmd(String expectedType) {
        ZStoneClient.ChangeLicenseServerTypeCmd cmd = new ZStoneClient.ChangeLicenseServerTypeCmd();
        cmd.licenseType = expectedType;

        if ("ls".equals(expectedType)) {
            // If several Source nodes exist, limit(1) picks one, but reconcileOne_aroundBody0
            // rejects that case before calling here.
            LicenseAuthorizedNodeVO source = Q.New(LicenseAuthorizedNodeVO.class)
                    .eq(LicenseAuthorizedNodeVO_.type, AuthorizedNodeType.Source)
                    .limit(1)
                    .find();
            if (source == null) {
                logger.warn("skip ZStone license server type change to ls: no Source LicenseAuthorizedNodeVO");
                return null;
            }
            cmd.vip = source.getIp();
            if (source.getPort() != null) {
                cmd.port = String.valueOf(source.getPort());
            }
        } else {
            cmd.vip = Platform.getManagementServerVip();
            if (ZSha2Helper.isMNHaEnvironment()) {
                ZSha2Info info = ZSha2Helper.getInfo(false);
                cmd.managementIps = info.getNodeip() + "," + info.getPeerip();
            }
        }

        return cmd;
    }

    /**
     * Stores the type under the token licenseServerType in the ZStone's tag; recreate and inherent
     * are set before create() so they apply to this write.
     */
    final void saveLicenseServerTypeTag(String zstoneUuid, String licenseServerType) {
        SystemTagCreator creator = ZStoneSystemTags.ZSTONE_LICENSE_SERVER_TYPE.newSystemTagCreator(zstoneUuid);
        creator.recreate = true;
        creator.inherent = true;
        creator.setTagByTokens(CollectionDSL.map(CollectionDSL.e("licenseServerType", licenseServerType)));
        creator.create();
    }

    /**
     * Logs in with a fixed identifier and renews that session for the given period, which callers
     * set equal to the request timeout.
     */
    private String createTemporarySessionForLocalZStone(final long sessionPeriodInMillis) {
        SessionInventory session = Session.login("36c27e8ff05c4780bf6d2fa65700f22e");
        Session.renewSession(session.getUuid(), sessionPeriodInMillis);
        return session.getUuid();
    }

    // accessor used by the chain task to reach reconcileOne, wrapped by AsyncSafeAspect
    static void access$0(ZStoneLicenseServerTypeSync sync, String zstoneUuid, NoErrorCompletion completion) {
        // Static join point: it has no this or target, and all three arguments are passed as an
        // array.
        JoinPoint joinPoint = Factory.makeJP(accessStaticPart, null, null, new Object[]{sync, zstoneUuid, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new ZStoneLicenseServerTypeSync$AjcClosure3(new Object[]{sync, zstoneUuid, completion, joinPoint}),
                joinPoint);
    }

    /**
     * Every early exit calls completion.done() before returning. The only exit without an
     * immediate done() is the remote call, whose $2 callback calls it on both success and failure.
     */
    static final void reconcileOne_aroundBody0(ZStoneLicenseServerTypeSync sync, String zstoneUuid,
            NoErrorCompletion completion, JoinPoint joinPoint) {
        ZStoneVO zstone = sync.databaseFacade.findByUuid(zstoneUuid, ZStoneVO.class);
        // A deleted ZStone, or one no longer authorized locally, needs no change.
        if (zstone == null || zstone.getAuthorizationServer() != ZStoneAuthorizationServerType.Local) {
            completion.done();
            return;
        }

        // A platform license from a license server gives "ls"; any other source gives "zs".
        String expectedType = sync.licenseStorage.isPlatformLicenseFromLicenseServer() ? "ls" : "zs";

        String currentType = ZStoneSystemTags.ZSTONE_LICENSE_SERVER_TYPE.getTokenByResourceUuid(
                zstoneUuid, "licenseServerType");
        // A missing tag gives null, which never equals "ls" or "zs", so a ZStone without the tag
        // goes on to be changed.
        if (Objects.equals(currentType, expectedType)) {
            completion.done();
            return;
        }

        if (expectedType.equals("ls")) {
            List<String> licenseServerUuids = Q.New(LicenseAuthorizedNodeVO.class)
                    .eq(LicenseAuthorizedNodeVO_.type, AuthorizedNodeType.Source)
                    .select(ResourceVO_.uuid)
                    .listValues();
            // Exactly one Source node is required: two or more, or none, skips the change with a
            // warning.
            if (licenseServerUuids.size() > 1) {
                logger.warn(String.format("failed to notify zstone[uuid:%s] to reset license type: more than one license server found, expect 1", zstoneUuid));
                completion.done();
                return;
            } else if (licenseServerUuids.isEmpty()) {
                logger.warn(String.format("failed to notify zstone[uuid:%s] to reset license type: license server not found", zstoneUuid));
                completion.done();
                return;
            } else {
                String licenseServerUuid = licenseServerUuids.get(0);
                String activeLineText = LicenseServerSystemTags.ACTIVE_PRODUCT_LINE.getTokenByResourceUuid(
                        licenseServerUuid, LicenseServerSystemTags.ACTIVE_PRODUCT_LINE_TOKEN);
                // The token is a comma list, e.g. "a,zstone" passes, while "a" or a missing token
                // skips.
                boolean hasZStone = activeLineText != null && Arrays.asList(activeLineText.split(",")).contains("zstone");
                if (!hasZStone) {
                    logger.warn(String.format("skip to notify zstone[uuid:%s] to reset license type: license server has no zstone product line", zstoneUuid));
                    completion.done();
                    return;
                }
            }
        }

        ZStoneClient.ChangeLicenseServerTypeCmd cmd = sync.buildChangeCmd(expectedType);
        // null means buildChangeCmd found no Source node; the warning has already been logged.
        if (cmd == null) {
            completion.done();
            return;
        }

        // The session lifetime and the request timeout are both CHANGE_TIMEOUT_MILLIS.
        String sessionUuid = sync.createTemporarySessionForLocalZStone(CHANGE_TIMEOUT_MILLIS);
        ZStoneClient client = Platform.New(ZStoneClient::new);
        client.withZStone(zstone);
        client.changeLicenseServerType(sessionUuid, cmd, CHANGE_TIMEOUT_MILLIS,
                new ZStoneLicenseServerTypeSync$2(sync, completion, new AsyncBackup[0], zstoneUuid, expectedType, completion));
    }

    static final void access$0_aroundBody2(ZStoneLicenseServerTypeSync sync, String zstoneUuid,
            NoErrorCompletion completion, JoinPoint joinPoint) {
        // Calling reconcileOne wraps the body in AsyncSafeAspect a second time.
        sync.reconcileOne(zstoneUuid, completion);
    }

    /**
     * Builds the static parts that describe the reconcileOne and access$0 executions: their name,
     * declaring type, parameter types and names, and void return.
     */
    private static void initJoinPointStaticParts() {
        Factory factory = new Factory("ZStoneLicenseServerTypeSync.java", ZStoneLicenseServerTypeSync.class);
        reconcileOneStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "reconcileOne", "org.fenlario.zstone.compute.ZStoneLicenseServerTypeSync",
                "java.lang.String:org.fenlario.header.core.NoErrorCompletion", "zstoneUuid:completion", "", "void"), 102);
        accessStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1008", "access$0", "org.fenlario.zstone.compute.ZStoneLicenseServerTypeSync",
                "org.fenlario.zstone.compute.ZStoneLicenseServerTypeSync:java.lang.String:org.fenlario.header.core.NoErrorCompletion",
                "arg0:arg1:arg2", "", "void"), 102);
    }
}
