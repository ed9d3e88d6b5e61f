/*
 * First flow of the cluster config update. It sets the software package named in the message to
 * Initializing in the database and logs the change from the status it had before. It then logs in
 * to the ZStone if needed, and its completion leaves the session uuid in the shared array for
 * later flows. Because this is a no-rollback flow, nothing in it sets the status back if a later
 * step fails.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.core.db.SQL;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.softwarePackage.SoftwarePackageStatus;
import org.fenlario.softwarePackage.header.SoftwarePackageVO;
import org.fenlario.softwarePackage.header.SoftwarePackageVO_;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigMsg;
import org.fenlario.zstone.entity.ZStoneVO;

class ZStoneManager$14 extends NoRollbackFlow {
    String __name__ = "log-in-zstone-if-needed";

    final ZStoneManager manager;
    private final APIUpdateZStoneClusterConfigMsg msg;
    /**
     * The package status captured before this flow; it is only used in the debug log line.
     */
    private final String originStatus;
    private final ZStoneVO zstone;
    private final String[] sessionUuid;

    ZStoneManager$14(ZStoneManager zStoneManager, APIUpdateZStoneClusterConfigMsg msg, String originStatus, ZStoneVO zstone, String[] sessionUuid) {
        super();
        this.manager = zStoneManager;
        this.msg = msg;
        this.originStatus = originStatus;
        this.zstone = zstone;
        this.sessionUuid = sessionUuid;
    }

    public void run(final FlowTrigger trigger, Map data) {
        // The status is updated before login, so the package already reads Initializing even if
        // login then fails and stops the chain.
        SQL.New(SoftwarePackageVO.class).eq(ResourceVO_.uuid, this.msg.getSoftwarePackageUuid()).set(SoftwarePackageVO_.status, SoftwarePackageStatus.Initializing.toString()).update();
        ZStoneManager.logger.debug(String.format("update softwarePackageUuid: %s, from status: %s to status: %s", this.msg.getSoftwarePackageUuid(), this.originStatus, SoftwarePackageStatus.Initializing));
        // The trigger is given both as the completion's async backup and as the trigger it
        // advances; the session from the message goes to findZStoneSessionUuid.
        this.manager.findZStoneSessionUuid(this.zstone, this.msg.getSession(), new ZStoneManager$14$1(this, trigger, new AsyncBackup[0], this.sessionUuid, trigger));
    }
}
