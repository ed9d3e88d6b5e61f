/*
 * Sends the older cluster-update command to ZStone as a no-rollback workflow step, and is the
 * counterpart of the step that sends the newer command: this one is skipped when the shared
 * version flag is true. The flag and the session UUID come in as one-element arrays, so values
 * that earlier steps write into them are read when skip and run execute, not when this object is
 * built.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigMsg;
import org.fenlario.zstone.client.ZStoneClient;
import org.fenlario.zstone.entity.ZStoneVO;

class ZStoneManager$17 extends NoRollbackFlow {
    String __name__ = "send-update-cluster-api-on-zstone-version-below-1.4";

    final ZStoneManager manager;
    private final boolean[] versionBiggerThan14;
    private final APIUpdateZStoneClusterConfigMsg msg;
    private final ZStoneVO zstone;
    private final ZStoneClient client;
    private final String[] sessionUuid;

    ZStoneManager$17(ZStoneManager manager, boolean[] versionBiggerThan14, APIUpdateZStoneClusterConfigMsg msg,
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
        return versionBiggerThan14[0];
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        ZStoneClient.UpdateClusterCommand command = new ZStoneClient.UpdateClusterCommand();
        command.params.name = msg.getClusterName();
        // Falls back to the stored ZStone management IP when the request leaves it null; the other
        // fields are copied as given, nulls included.
        command.params.managementIp = msg.getManagementIp() == null ? zstone.getManagementIp() : msg.getManagementIp();
        command.params.chronyIp = msg.getChronyIp();
        command.params.managementNetworkCidr = msg.getManagementNetworkCidr();
        command.params.publicNetworkCidr = msg.getPublicNetworkCidr();
        command.params.clusterNetworkCidr = msg.getClusterNetworkCidr();

        client.updateCluster12(command, sessionUuid[0], 30000L,
                new ZStoneManager$17$1(this, trigger, new AsyncBackup[0], zstone, trigger));
    }
}
