/*
 * Runs when the cluster-config update workflow fails: it marks the request's software package as
 * InitializeFailed in the database, logs the change from its earlier status, and passes the
 * workflow's error code to the waiting completion. The public handle sets the thread context and
 * then runs the body through AsyncBackupAspect's around-advice via a closure that reads this
 * handler, the error code and the data map from indexes 0, 1 and 2.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.db.SQL;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.softwarePackage.SoftwarePackageStatus;
import org.fenlario.softwarePackage.header.SoftwarePackageVO;
import org.fenlario.softwarePackage.header.SoftwarePackageVO_;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigMsg;

class ZStoneManager$20 extends FlowErrorHandler {
    final ZStoneManager manager;
    private final APIUpdateZStoneClusterConfigMsg msg;
    /**
     * Status before the workflow, used only for the log line; the package is not restored to it.
     */
    private final String originStatus;
    private final Completion completion;

    ZStoneManager$20(ZStoneManager manager, AsyncBackup backup, AsyncBackup[] backups,
            APIUpdateZStoneClusterConfigMsg msg, String originStatus, Completion completion) {
        super(backup, backups);
        this.manager = manager;
        this.msg = msg;
        this.originStatus = originStatus;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // woven handler: the body runs through AsyncBackupAspect
    @Override
    public void handle(final ErrorCode errorCode, final Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = errorCode;
        args[2] = data;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this,
                new ZStoneManager$20$AjcClosure1(args));
    }

    static final void handle_aroundBody0(ZStoneManager$20 self, ErrorCode errorCode, Map data) {
        // The status is written before the failure is reported, so the package already shows
        // InitializeFailed by the time the completion's fail runs.
        SQL.New(SoftwarePackageVO.class)
                .eq(ResourceVO_.uuid, self.msg.getSoftwarePackageUuid())
                .set(SoftwarePackageVO_.status, SoftwarePackageStatus.InitializeFailed.toString())
                .update();
        ZStoneManager.logger.debug(String.format("update softwarePackageUuid: %s, from status: %s to status: %s",
                self.msg.getSoftwarePackageUuid(), self.originStatus, SoftwarePackageStatus.InitializeFailed));
        // The completion gets the workflow's error code unchanged.
        self.completion.fail(errorCode);
    }
}
