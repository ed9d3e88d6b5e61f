/*
 * Workflow step that fills the capability reply with one view per cluster that the storage client
 * reports. The version flag and the session uuid arrive in one-element arrays, so the step reads
 * values set before it runs. A failed lookup is only logged, and the step still advances, which
 * leaves the reply with an empty cluster list.
 */
package org.fenlario.zstone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorableValue;
import org.fenlario.zstone.api.APIGetZStoneCapabilityMsg;
import org.fenlario.zstone.api.APIGetZStoneCapabilityReply;
import org.fenlario.zstone.client.ZStoneClient;
import org.fenlario.zstone.entity.ZStoneClusterView;
import org.fenlario.zstone.entity.ZStoneHostSummaryView;
import org.fenlario.zstone.entity.ZStonePoolSummaryView;

class ZStoneManager$3 extends NoRollbackFlow {
	String __name__ = "get-zstone-clusters";

	ZStoneManager$3(ZStoneManager manager, APIGetZStoneCapabilityReply reply, boolean[] versionBiggerThan14, ZStoneClient client, String[] sessionUuid, String clusterUuid, APIGetZStoneCapabilityMsg msg) {
		this.manager = manager;
		this.reply = reply;
		this.versionBiggerThan14 = versionBiggerThan14;
		this.client = client;
		this.sessionUuid = sessionUuid;
		this.clusterUuid = clusterUuid;
		this.msg = msg;
	}

	@Override
	public void run(FlowTrigger trigger, Map data) {
        // The list is reset before the lookup, so the reply holds an empty list rather than null
        // when the lookup fails, and any earlier entries are dropped.
        reply.setClusters(new ArrayList());
        ErrorableValue<List<ZStoneClient.ZStoneClusterInventory>> result;
        // The version flag picks the client call: true uses getClusters14 and false uses
        // getClusters12, and both return the same inventory type.
        if (versionBiggerThan14[0]) {
            result = client.getClusters14(sessionUuid[0]);
        } else {
            result = client.getClusters12(sessionUuid[0]);
        }
        if (!result.isSuccess()) {
            // The error is logged and not passed to the trigger, so the flow continues.
            ZStoneManager.logger.warn(String.format("failed to get clusters from zstone[uuid:%s], error: %s", msg.getUuid(), result.error));
        } else {
            for (ZStoneClient.ZStoneClusterInventory c : result.result) {
                ZStoneClusterView zsc = new ZStoneClusterView();
                zsc.setUuid(c.uuid);
                // Only the cluster whose uuid equals clusterUuid is marked first. For example,
                // with clusterUuid "a" and clusters "a" and "b", only "a" is flagged.
                zsc.setFirst(Objects.equals(clusterUuid, c.uuid));
                zsc.setManagementNetworkCidr(c.managementNetworkCidr);
                zsc.setPublicNetworkCidr(c.publicNetworkCidr);
                zsc.setClusterNetworkCidr(c.clusterNetworkCidr);
                zsc.setChronyIp(c.chronyIp);
                zsc.setType(c.type);
                // Hosts and pools get empty summary views here, and this step fills in no counts.
                ZStoneHostSummaryView zStoneHostSummaryView = new ZStoneHostSummaryView();
                zsc.setHosts(zStoneHostSummaryView);
                ZStonePoolSummaryView zStonePoolSummaryView = new ZStonePoolSummaryView();
                zsc.setPools(zStonePoolSummaryView);
                reply.getClusters().add(zsc);
            }

        }
        // This line is reached on both the success and the failure branch.
        trigger.next();
    }

	final ZStoneManager manager;

	private final APIGetZStoneCapabilityReply reply;

	/**
	 * Element 0 is read when run executes, not when the step is built.
	 */
	private final boolean[] versionBiggerThan14;

	private final ZStoneClient client;

	private final String[] sessionUuid;

	private final String clusterUuid;

	private final APIGetZStoneCapabilityMsg msg;
}
