/*
 * Fills in a pool summary for each cluster in the capability reply whose type is not ZBS, as a
 * no-rollback workflow step named get-zstone-pools. run feeds the reply's clusters to While. Each
 * visit goes through lambda$0, which hands the work to the AsyncSafeAspect around advice;
 * lambda$0_aroundBody0 then asks the client for the cluster's pools and stores a
 * ZStonePoolSummaryView on it. After the loop, ZStoneManager$5$1 fails the trigger with the first
 * cause it receives, or calls next when there are none.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorableValue;
import org.fenlario.utils.CollectionDSL;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.zstone.api.APIGetZStoneCapabilityMsg;
import org.fenlario.zstone.api.APIGetZStoneCapabilityReply;
import org.fenlario.zstone.client.ZStoneClient;
import org.fenlario.zstone.entity.ZStoneClusterView;
import org.fenlario.zstone.entity.ZStonePoolSummaryView;

class ZStoneManager$5 extends NoRollbackFlow {
    String __name__;
    final ZStoneManager manager;
    private final APIGetZStoneCapabilityReply reply;
    private final ZStoneClient client;
    /**
     * One-element array shared by reference, so the session id in slot 0 is read when each cluster
     * is visited, not when this step is built.
     */
    private final String[] sessionUuid;
    private final APIGetZStoneCapabilityMsg msg;
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    ZStoneManager$5(ZStoneManager manager, APIGetZStoneCapabilityReply reply, ZStoneClient client, String[] sessionUuid, APIGetZStoneCapabilityMsg msg) {
        this.manager = manager;
        this.reply = reply;
        this.client = client;
        this.sessionUuid = sessionUuid;
        this.msg = msg;
        this.__name__ = "get-zstone-pools";
    }

    /**
     * The step is skipped when the reply lists no clusters.
     */
    public boolean skip(Map data) {
        return this.reply.getClusters().isEmpty();
    }

    public void run(final FlowTrigger trigger, Map data) {
        // The lambda passes the captured fields on because lambda$0 is static. The completion
        // built from trigger takes over once the loop ends.
        new While(this.reply.getClusters()).each((cluster, com) -> {
            lambda$0(this.client, this.sessionUuid, this.msg, (ZStoneClusterView)cluster, com);
        }).run(new ZStoneManager$5$1(this, trigger, new AsyncBackup[0], trigger));
    }

    // runs the per-cluster body through the AsyncSafe around advice
    private static void lambda$0(ZStoneClient client, String[] sessionUuid, APIGetZStoneCapabilityMsg msg, ZStoneClusterView cluster, WhileCompletion com) {
        // Builds the join point from the static part and the five arguments; this and target are
        // null because the method is static.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, null, null, new Object[]{client, sessionUuid, msg, cluster, com});
        // The aspect receives the closure and the join point and decides when to run
        // lambda$0_aroundBody0.
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(new ZStoneManager$5$AjcClosure1(new Object[]{client, sessionUuid, msg, cluster, com, thisJoinPoint}), thisJoinPoint);
    }

    final static void lambda$0_aroundBody0(ZStoneClient client, String[] sessionUuid, APIGetZStoneCapabilityMsg msg, ZStoneClusterView cluster, WhileCompletion com, JoinPoint thisJoinPoint) {
        // ZBS-type clusters get no pool lookup and are marked done at once.
        if (ZStoneConstant.ZSTONE_CLUSTER_TYPE_ZBS.equals(cluster.getType())) {
            com.done();
        } else {
            ErrorableValue<ZStoneClient.ZStonePoolInventoriesWithCount> pools = client.getPools(sessionUuid[0], cluster.getUuid());
            // A failed lookup only logs a warning and leaves the cluster's pools as they were; the
            // step still goes on.
            if (pools.isSuccess()) {
                cluster.setPools(new ZStonePoolSummaryView());
                cluster.getPools().setCount(pools.result.count);
                // Total capacity is the long sum of each pool's capacity. For example, pools of
                // 100 and 250 give 350, and an empty inventory list gives 0.
                cluster.getPools().setTotalCapacity(pools.result.inventories.stream().mapToLong((pool) -> {
                    return pool.capacity;
                }).sum());
                // Each pool becomes a three-key map of uuid, name, and poolName, with poolName
                // taken from cephBucketName.
                cluster.getPools().setInventories(CollectionUtils.transform(pools.result.inventories, (inventory) -> {
                    return CollectionDSL.map(new Map.Entry[]{CollectionDSL.e("uuid", inventory.uuid), CollectionDSL.e("name", inventory.name), CollectionDSL.e("poolName", inventory.cephBucketName)});
                }));
            } else {
                ZStoneManager.logger.warn(String.format("failed to get pools from zstone[uuid:%s], error: %s", msg.getUuid(), pools.error));
            }

            // Reached after both success and failure, so every non-ZBS cluster still advances the
            // loop.
            com.done();
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ZStoneManager.java", ZStoneManager$5.class);
        // Describes lambda$0 as a method-execution join point, recording its declaring type,
        // parameter types and parameter names; the last argument is the line recorded for the join
        // point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$0", "org.fenlario.zstone.ZStoneManager$5", "org.fenlario.zstone.client.ZStoneClient:[Ljava.lang.String;:org.fenlario.zstone.api.APIGetZStoneCapabilityMsg:org.fenlario.zstone.entity.ZStoneClusterView:org.fenlario.header.core.WhileCompletion", "arg0:arg1:arg2:cluster:whileCompletion", "", "void"), 344);
    }
}
