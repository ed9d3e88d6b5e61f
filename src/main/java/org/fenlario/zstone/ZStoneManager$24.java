/*
 * Flow step that adds a batch of hosts with the storage-gateway role through a single ZStoneClient
 * add-host request, and is skipped when there are no storage-node hosts. run copies the cluster,
 * credentials, port and option flags from the API message into an AddHostCommand. It turns each
 * host entry into host parameters and sends the command with a $24$1 completion, which advances or
 * fails the flow trigger.
 */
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

class ZStoneManager$24 extends NoRollbackFlow {
    String __name__;
    final ZStoneManager manager;
    /**
     * Raw list whose elements run casts to ZStoneHostAO, so any element of another type throws
     * ClassCastException in the loop.
     */
    private final List storageNodeHosts;
    private final String clusterUuid;
    /**
     * run reads the username and password arrays at index 1 and sessionUuid at index 0. These
     * slots must exist when run is called, and values written into the arrays after construction
     * are the ones sent.
     */
    private final String[] hostUsername;
    private final String[] hostPassword;
    private final APIUpdateZStoneHostConfigMsg msg;
    private final ZStoneClient client;
    private final String[] sessionUuid;

    ZStoneManager$24(ZStoneManager zStoneManager, List storageNodeHosts, String clusterUuid, String[] hostUsername, String[] hostPassword, APIUpdateZStoneHostConfigMsg msg, ZStoneClient client, String[] sessionUuid) {
        this.manager = zStoneManager;
        this.storageNodeHosts = storageNodeHosts;
        this.clusterUuid = clusterUuid;
        this.hostUsername = hostUsername;
        this.hostPassword = hostPassword;
        this.msg = msg;
        this.client = client;
        this.sessionUuid = sessionUuid;
        this.__name__ = "send-add-storage-nodes-api";
    }

    /**
     * An empty host list skips the step, so an add-host request with zero hosts is never sent.
     */
    public boolean skip(Map map) {
        return this.storageNodeHosts.isEmpty();
    }

    public void run(FlowTrigger flowTrigger, Map map) {
        ZStoneClient.AddHostCommand addHostCommand = new ZStoneClient.AddHostCommand();
        addHostCommand.clusterUuid = this.clusterUuid;
        addHostCommand.username = this.hostUsername[1];
        addHostCommand.password = this.hostPassword[1];
        // The port is sent as a string, so 22 becomes "22".
        addHostCommand.port = String.valueOf(this.msg.getHostPort());
        addHostCommand.setChrony = this.msg.isDeployChrony();
        addHostCommand.copySshKey = this.msg.isCopySshKey();
        addHostCommand.installWatch = this.msg.isInstallWatch();
        addHostCommand.setHostname = this.msg.isUpdateHostname();
        addHostCommand.roles = CollectionDSL.list(ZStoneClient.AddHostRoleParams.STORAGE_GATEWAY);
        addHostCommand.hosts = new ArrayList();
        for (APIUpdateZStoneHostConfigMsg.ZStoneHostAO host : (List<APIUpdateZStoneHostConfigMsg.ZStoneHostAO>) this.storageNodeHosts) {
            ZStoneClient.AddHostHostParams addHostHostParams = new ZStoneClient.AddHostHostParams();
            addHostHostParams.name = host.getName() == null ? host.getManagementIp().replaceAll("\\.", "-") : host.getName();
            addHostHostParams.managementIp = host.getManagementIp();
            addHostHostParams.publicIP = host.getPublicIp();
            // The cluster IP falls back to the public IP when it is absent.
            addHostHostParams.clusterIP = host.getClusterIp() == null ? host.getPublicIp() : host.getClusterIp();
            addHostCommand.hosts.add(addHostHostParams);
        }
        // run calls neither next nor fail itself; the flow advances only when this completion is
        // called back.
        this.client.addHost(addHostCommand, this.sessionUuid[0], new ZStoneManager$24$1(this, flowTrigger, new AsyncBackup[0], flowTrigger));
    }
}
