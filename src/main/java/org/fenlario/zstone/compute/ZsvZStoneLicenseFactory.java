/*
 * Supplies ZStone-backed additional licenses to the Zsv license checks and asks local ZStone nodes
 * to reload their licenses. isMatched decides whether a session refers to a known ZStone.
 * getZsvAdditionalLicenses then loads that ZStone and asks ZStoneManager for its licenses, and the
 * $1 callback converts the answer. Both public async methods pass their body through
 * AsyncSafeAspect's around advice, as a closure plus a join point built from the static parts that
 * ajc$preClinit sets up. Reloading sends one bus message to each local ZStone and only logs the
 * replies.
 */
package org.fenlario.zstone.compute;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.core.Platform;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.cloudbus.CloudBus;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.license.AdditionalLicenseInfo;
import org.fenlario.license.LicenseManagerImpl;
import org.fenlario.license.entity.AdditionSession;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.zstone.ZStoneManager;
import org.fenlario.zstone.ZStonePluginErrors;
import org.fenlario.zstone.entity.ZStoneAuthorizationServerType;
import org.fenlario.zstone.entity.ZStoneVO;
import org.fenlario.zstone.entity.ZStoneVO_;
import org.fenlario.zstone.message.ReloadLicenseInZStoneMsg;
import org.fenlario.zsv.license.ZsvAdditionalLicenseChecker;

public class ZsvZStoneLicenseFactory implements ZsvAdditionalLicenseChecker {
    static final CLogger logger;

    @Autowired
    private ZStoneManager manager;
    @Autowired
    private CloudBus bus;
    /**
     * Static join-point descriptions of getZsvAdditionalLicenses and updateAdditionalLicense,
     * filled by ajc$preClinit before any method can use them.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    static {
        // Runs first in the static block, so both join-point parts exist before any call builds a
        // join point.
        ajc$preClinit();
        logger = Utils.getLogger(ZsvZStoneLicenseFactory.class);
    }

    @Override
    public boolean isMatched(AdditionSession addition) {
        // A null uuid returns false without a query; otherwise the result is true only when a
        // ZStoneVO row with that uuid exists.
        return addition.resourceUuid != null && Q.New(ZStoneVO.class).eq(ResourceVO_.uuid, addition.resourceUuid).isExists();
    }

    @Override
    public void getZsvAdditionalLicenses(AdditionSession addition, ReturnValueCompletion<List<AdditionalLicenseInfo>> completion) {
        // the lookup runs inside the async-safe advice through the closure
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, addition, completion);
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new ZsvZStoneLicenseFactory$AjcClosure1(new Object[]{this, addition, completion, point}), point);
    }

    @Override
    public void reloadLicenseAfterZsvLicenseUpdated() {
        emitReloadLicenseCommandToLocalZStone();
    }

    @Override
    public void updateAdditionalLicense(LicenseManagerImpl.UpdateLicenseContext context, AdditionSession addition, Completion completion) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{context, addition, completion});
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(
                new ZsvZStoneLicenseFactory$AjcClosure3(new Object[]{this, context, addition, completion, point}), point);
    }

    /**
     * Finds every ZStone whose authorization server is Local and sends each one its own reload
     * message. It returns without waiting for replies, which the $2 callback only logs.
     */
    private void emitReloadLicenseCommandToLocalZStone() {
        List<String> zstoneUuidList = Q.New(ZStoneVO.class)
                .eq(ZStoneVO_.authorizationServer, ZStoneAuthorizationServerType.Local)
                .select(ResourceVO_.uuid)
                .listValues();

        // With no local ZStone, no messages are sent.
        if (CollectionUtils.isEmpty(zstoneUuidList)) {
            return;
        }

        for (String zstoneUuid : zstoneUuidList) {
            ReloadLicenseInZStoneMsg innerMsg = new ReloadLicenseInZStoneMsg();
            innerMsg.setUuid(zstoneUuid);
            // Routes the message to the ZStonePlugin service instance responsible for this uuid.
            bus.makeTargetServiceIdByResourceUuid(innerMsg, "ZStonePlugin", zstoneUuid);
            // A fresh callback per message keeps that message's uuid for its log lines; it gets a
            // null backup and an empty backup array.
            bus.send(innerMsg, new ZsvZStoneLicenseFactory$2(this, null, new AsyncBackup[0], zstoneUuid));
        }
    }

    /**
     * The row is read again by uuid here. If it is gone, the completion fails with GENERIC_ERROR
     * naming the uuid, and the manager is never called.
     */
    static final void getZsvAdditionalLicenses_aroundBody0(ZsvZStoneLicenseFactory ajc$this, AdditionSession addition,
            ReturnValueCompletion completion, JoinPoint point) {
        ZStoneVO zstone = Q.New(ZStoneVO.class)
                .eq(ResourceVO_.uuid, addition.resourceUuid)
                .find();
        if (zstone == null) {
            completion.fail(Platform.err(ZStonePluginErrors.GENERIC_ERROR, "Failed to find ZStone with uuid [%s]", addition.resourceUuid));
            return;
        }

        // The completion is passed twice: once as the callback's AsyncBackup and once as the
        // target the callback finally notifies.
        ajc$this.manager.getZsvAdditionalLicenses(zstone,
                new ZsvZStoneLicenseFactory$1(ajc$this, completion, new AsyncBackup[0], completion));
    }

    /**
     * Completes successfully at once; the context and session are never read.
     */
    static final void updateAdditionalLicense_aroundBody2(ZsvZStoneLicenseFactory ajc$this,
            LicenseManagerImpl.UpdateLicenseContext context, AdditionSession addition, Completion completion,
            JoinPoint point) {
        // the reload is done in reloadLicenseAfterZsvLicenseUpdated
        completion.success();
    }

    /**
     * Builds each static part once per class load, recording the method's name, declaring class,
     * parameter types and names, and void return type.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ZsvZStoneLicenseFactory.java", ZsvZStoneLicenseFactory.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getZsvAdditionalLicenses",
                "org.fenlario.zstone.compute.ZsvZStoneLicenseFactory",
                "org.fenlario.license.entity.AdditionSession:org.fenlario.header.core.ReturnValueCompletion",
                "addition:completion", "", "void"), 54);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "updateAdditionalLicense",
                "org.fenlario.zstone.compute.ZsvZStoneLicenseFactory",
                "org.fenlario.license.LicenseManagerImpl$UpdateLicenseContext:org.fenlario.license.entity.AdditionSession:org.fenlario.header.core.Completion",
                "context:addition:completion", "", "void"), 120);
    }
}
