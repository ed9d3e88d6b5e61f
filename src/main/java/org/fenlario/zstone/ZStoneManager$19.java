/*
 * Runs when the cluster-config update workflow finishes without error: it marks the request's
 * software package as Initialized in the database, logs the change from the status it had before,
 * and reports success to the waiting completion. The public handle sets the thread context, then
 * runs the body through AsyncBackupAspect's around-advice via a closure that reads this handler
 * from index 0 and the data map from index 1.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.db.SQL;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.softwarePackage.SoftwarePackageStatus;
import org.fenlario.softwarePackage.header.SoftwarePackageVO;
import org.fenlario.softwarePackage.header.SoftwarePackageVO_;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigMsg;

class ZStoneManager$19 extends FlowDoneHandler {
    final ZStoneManager manager;
    private final APIUpdateZStoneClusterConfigMsg msg;
    /**
     * Package status captured before the workflow; it is used only in the log message and does not
     * guard the update.
     */
    private final String originStatus;
    private final Completion completion;

    ZStoneManager$19(ZStoneManager manager, AsyncBackup backup, AsyncBackup[] backups,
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
    public void handle(final Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = data;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this,
                new ZStoneManager$19$AjcClosure1(args));
    }

    static final void handle_aroundBody0(ZStoneManager$19 self, Map data) {
        // Writes the status by package UUID without checking its current value.
        SQL.New(SoftwarePackageVO.class)
                .eq(ResourceVO_.uuid, self.msg.getSoftwarePackageUuid())
                .set(SoftwarePackageVO_.status, SoftwarePackageStatus.Initialized.toString())
                .update();
        ZStoneManager.logger.debug(String.format("update softwarePackageUuid: %s, from status: %s to status: %s",
                self.msg.getSoftwarePackageUuid(), self.originStatus, SoftwarePackageStatus.Initialized));
        // Success is reported only after the status update call returns.
        self.completion.success();
    }
}
