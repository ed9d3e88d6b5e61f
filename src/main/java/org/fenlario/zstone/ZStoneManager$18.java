/*
 * Sends the newer cluster-update command to ZStone as a no-rollback workflow step, and is skipped
 * when the shared version flag is false, the reverse of the older-command step. Its callback
 * stores the cluster UUID that comes back and then moves the workflow on, or fails it with the
 * returned error.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigMsg;
import org.fenlario.zstone.client.ZStoneClient;
import org.fenlario.zstone.entity.ZStoneVO;

class ZStoneManager$18 extends NoRollbackFlow {
    String __name__ = "send-update-cluster-api-on-zstone-version-bigger-than-1.4";

    final ZStoneManager manager;
    private final boolean[] versionBiggerThan14;
    private final APIUpdateZStoneClusterConfigMsg msg;
    private final ZStoneVO zstone;
    private final ZStoneClient client;
    private final String[] sessionUuid;

    ZStoneManager$18(ZStoneManager manager, boolean[] versionBiggerThan14, APIUpdateZStoneClusterConfigMsg msg,
            ZStoneVO zstone, ZStoneClient client, String[] sessionUuid) {
        super();
        this.manager = manager;
        this.versionBiggerThan14 = versionBiggerThan14;
        this.msg = msg;
        this.zstone = zstone;
        this.client = client;
        this.sessionUuid = sessionUuid;
    }

    public boolean skip(Map data) {
        return !versionBiggerThan14[0];
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        ZStoneClient.UpdateClusterCommand54 command = new ZStoneClient.UpdateClusterCommand54();
        command.name = msg.getClusterName();
        // Uses the stored management IP when the request gives none; the other fields are copied
        // as given.
        command.managementIp = msg.getManagementIp() == null ? zstone.getManagementIp() : msg.getManagementIp();
        command.chronyIp = msg.getChronyIp();
        command.managementNetworkCidr = msg.getManagementNetworkCidr();
        command.publicNetworkCidr = msg.getPublicNetworkCidr();
        command.clusterNetworkCidr = msg.getClusterNetworkCidr();

        // The trigger goes to the callback twice: once as its backup and once as the trigger it
        // advances or fails.
        client.updateCluster14(command, sessionUuid[0], 30000L,
                new ZStoneManager$18$1(this, trigger, new AsyncBackup[0], zstone, trigger));
    }
}
