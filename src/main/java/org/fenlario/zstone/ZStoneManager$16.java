/*
 * Refuses to add a cluster when the ZStone already has block clusters, unless the message requests
 * force. It lists clusters with the 1.4 or 1.2 client call, chosen by the version flag from the
 * license step, and counts the entries whose type is zstone. It moves on only when that count is
 * zero; otherwise it fails with a state error naming the ZStone and the count. A failed listing
 * fails the chain with the client's error.
 */
package org.fenlario.zstone;

import java.util.List;
import java.util.Map;

import org.fenlario.core.Platform;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorableValue;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigMsg;
import org.fenlario.zstone.client.ZStoneClient;
import org.fenlario.zstone.entity.ZStoneVO;

class ZStoneManager$16 extends NoRollbackFlow {
    String __name__ = "ensure-no-other-clusters-in-zstone";

    final ZStoneManager manager;
    private final APIUpdateZStoneClusterConfigMsg msg;
    private final boolean[] versionBiggerThan14;
    private final ZStoneClient client;
    private final String[] sessionUuid;
    private final ZStoneVO zstone;

    ZStoneManager$16(ZStoneManager zStoneManager, APIUpdateZStoneClusterConfigMsg msg, boolean[] versionBiggerThan14, ZStoneClient zStoneClient, String[] sessionUuid, ZStoneVO zStoneVO) {
        super();
        this.manager = zStoneManager;
        this.msg = msg;
        this.versionBiggerThan14 = versionBiggerThan14;
        this.client = zStoneClient;
        this.sessionUuid = sessionUuid;
        this.zstone = zStoneVO;
    }

    public boolean skip(Map data) {
        // When force is set, the whole check is skipped, including the cluster listing call.
        return this.msg.isForce();
    }

    public void run(final FlowTrigger trigger, Map data) {
        // Depends on the earlier flows: the session in slot 0 and the version flag must already be
        // set.
        final ErrorableValue<List<ZStoneClient.ZStoneClusterInventory>> errorableValue = this.versionBiggerThan14[0] ? this.client.getClusters14(this.sessionUuid[0]) : this.client.getClusters12(this.sessionUuid[0]);
        if (errorableValue.isSuccess()) {
            // Only entries whose type equals zstone exactly are counted; for example, one zstone
            // cluster plus one of another type gives a count of 1, and the step fails.
            long blockClusterCount = errorableValue.result.stream().filter(c -> {
                return c.type.equals(ZStoneConstant.ZSTONE_CLUSTER_TYPE_BLOCK);
            }).count();
            if (blockClusterCount == 0) {
                trigger.next();
                return;
            } else {
                trigger.fail(Platform.err(ZStonePluginErrors.ZSTONE_STATE_ERROR, "ZStone[%s] has %s block clusters, we must ensure no other clusters in ZStone before add new cluster", new Object[]{this.zstone.getUuid(), blockClusterCount}));
                return;
            }
        }
        // Reached only when the listing call itself failed.
        trigger.fail(errorableValue.error);
    }
}
