package org.fenlario.zstone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.utils.CollectionDSL;
import org.fenlario.zstone.api.APIUpdateZStoneHostConfigMsg;
import org.fenlario.zstone.client.ZStoneClient;

/**
 * Flow step that registers every storage-node host in a single add-host request. Each host gets
 * only the storage-gateway role.
 */
class ZStoneManager$24 extends NoRollbackFlow {
    String __name__;
    final ZStoneManager this$0;
    private final List val$storageNodeHosts;
    private final String val$clusterUuid;
    private final String[] val$hostUsername;
    private final String[] val$hostPassword;
    private final APIUpdateZStoneHostConfigMsg val$msg;
    private final ZStoneClient val$client;
    private final String[] val$sessionUuid;

    ZStoneManager$24(ZStoneManager zStoneManager, List storageNodeHosts, String clusterUuid, String[] hostUsername, String[] hostPassword, APIUpdateZStoneHostConfigMsg msg, ZStoneClient client, String[] sessionUuid) {
        this.this$0 = zStoneManager;
        this.val$storageNodeHosts = storageNodeHosts;
        this.val$clusterUuid = clusterUuid;
        this.val$hostUsername = hostUsername;
        this.val$hostPassword = hostPassword;
        this.val$msg = msg;
        this.val$client = client;
        this.val$sessionUuid = sessionUuid;
        this.__name__ = "send-add-storage-nodes-api";
    }

    /**
     * Skipped when there are no storage-node hosts, so an empty host list never reaches the
     * client.
     */
    public boolean skip(Map map) {
        return this.val$storageNodeHosts.isEmpty();
    }

    public void run(FlowTrigger flowTrigger, Map map) {
        org.fenlario.zstone.client.ZStoneClient.AddHostCommand addHostCommand = new org.fenlario.zstone.client.ZStoneClient.AddHostCommand();
        addHostCommand.clusterUuid = this.val$clusterUuid;
        addHostCommand.username = this.val$hostUsername[1];
        addHostCommand.password = this.val$hostPassword[1];
        // The port is sent as text, e.g. 22 becomes "22".
        addHostCommand.port = String.valueOf(this.val$msg.getHostPort());
        addHostCommand.setChrony = this.val$msg.isDeployChrony();
        addHostCommand.copySshKey = this.val$msg.isCopySshKey();
        addHostCommand.installWatch = this.val$msg.isInstallWatch();
        addHostCommand.setHostname = this.val$msg.isUpdateHostname();
        addHostCommand.roles = CollectionDSL.list(org.fenlario.zstone.client.ZStoneClient.AddHostRoleParams.STORAGE_GATEWAY);
        addHostCommand.hosts = new ArrayList();
        for (APIUpdateZStoneHostConfigMsg.ZStoneHostAO host : (List<APIUpdateZStoneHostConfigMsg.ZStoneHostAO>) this.val$storageNodeHosts) {
            org.fenlario.zstone.client.ZStoneClient.AddHostHostParams addHostHostParams = new org.fenlario.zstone.client.ZStoneClient.AddHostHostParams();
            addHostHostParams.name = host.getName() == null ? host.getManagementIp().replaceAll("\\.", "-") : host.getName();
            addHostHostParams.managementIp = host.getManagementIp();
            addHostHostParams.publicIP = host.getPublicIp();
            // The cluster IP falls back to the public IP when none is given.
            addHostHostParams.clusterIP = host.getClusterIp() == null ? host.getPublicIp() : host.getClusterIp();
            addHostCommand.hosts.add(addHostHostParams);
        }
        // The trigger is resumed only from the completion, so the flow waits here for the client's
        // answer.
        this.val$client.addHost(addHostCommand, this.val$sessionUuid[0], new ZStoneManager$24$1(this, flowTrigger, new AsyncBackup[0], flowTrigger));
    }
}
