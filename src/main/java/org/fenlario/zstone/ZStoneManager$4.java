/*
 * Fills in a host summary for each cluster in the capability reply whose type is not ZBS, as a
 * no-rollback workflow step named get-zstone-hosts. run hands the reply's clusters to While. Each
 * visit goes through lambda$0, which passes the work to the AsyncSafeAspect around advice;
 * lambda$0_aroundBody0 then asks the client for the cluster's hosts and stores a
 * ZStoneHostSummaryView on that cluster. The reply, client and one-element sessionUuid array are
 * shared with the enclosing manager, and slot 0 is read only when a cluster is visited.
 */
package org.fenlario.zstone;

import java.util.Map;
import java.util.stream.Collectors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.fenlario.core.aspect.AsyncSafeAspect;
import org.fenlario.core.asyncbatch.While;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorableValue;
import org.fenlario.zstone.api.APIGetZStoneCapabilityMsg;
import org.fenlario.zstone.api.APIGetZStoneCapabilityReply;
import org.fenlario.zstone.client.ZStoneClient;
import org.fenlario.zstone.entity.ZStoneClusterView;
import org.fenlario.zstone.entity.ZStoneHostSummaryView;

class ZStoneManager$4 extends NoRollbackFlow {
    String __name__;
    final ZStoneManager manager;
    private final APIGetZStoneCapabilityReply reply;
    private final ZStoneClient client;
    /**
     * One-element array held by reference, so a session id stored into slot 0 after this step is
     * built is still seen when lambda$0_aroundBody0 reads it.
     */
    private final String[] sessionUuid;
    private final APIGetZStoneCapabilityMsg msg;
    /**
     * Static join point descriptor for lambda$0. ajc$preClinit sets it once in the static
     * initializer, and every call reuses it to build its JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    ZStoneManager$4(ZStoneManager manager, APIGetZStoneCapabilityReply reply, ZStoneClient client, String[] sessionUuid, APIGetZStoneCapabilityMsg msg) {
        this.manager = manager;
        this.reply = reply;
        this.client = client;
        this.sessionUuid = sessionUuid;
        this.msg = msg;
        this.__name__ = "get-zstone-hosts";
    }

    /**
     * With an empty cluster list the step is skipped, so While never starts on nothing.
     */
    public boolean skip(Map data) {
        return this.reply.getClusters().isEmpty();
    }

    public void run(final FlowTrigger trigger, Map data) {
        // The lambda passes the captured fields on because lambda$0 is static. Each visit gets a
        // WhileCompletion com, and the body calls done on every path so the loop can move to the
        // next cluster.
        new While(this.reply.getClusters()).each((cluster, com) -> {
            lambda$0(this.client, this.sessionUuid, this.msg, (ZStoneClusterView)cluster, com);
        }).run(new ZStoneManager$4$1(this, trigger, new AsyncBackup[0], trigger));
    }

    // runs the per-cluster body through the AsyncSafe around advice
    private static void lambda$0(ZStoneClient client, String[] sessionUuid, APIGetZStoneCapabilityMsg msg, ZStoneClusterView cluster, WhileCompletion com) {
        // Builds the join point from the static part and the five arguments; this and target are
        // null because lambda$0 is static.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, null, null, new Object[]{client, sessionUuid, msg, cluster, com});
        // The closure carries the five arguments plus the join point, and the aspect decides how
        // and when to call through to lambda$0_aroundBody0.
        AsyncSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncSafeAspect$1$290c01af(new ZStoneManager$4$AjcClosure1(new Object[]{client, sessionUuid, msg, cluster, com, thisJoinPoint}), thisJoinPoint);
    }

    final static void lambda$0_aroundBody0(ZStoneClient client, String[] sessionUuid, APIGetZStoneCapabilityMsg msg, ZStoneClusterView cluster, WhileCompletion com, JoinPoint thisJoinPoint) {
        // ZBS-type clusters get no host lookup and are marked done at once.
        if (ZStoneConstant.ZSTONE_CLUSTER_TYPE_ZBS.equals(cluster.getType())) {
            com.done();
        } else {
            ErrorableValue<ZStoneClient.ZStoneHostInventoriesWithCount> hosts = client.getHosts(sessionUuid[0], cluster.getUuid());
            // On failure only a warning is logged and the cluster's hosts are left as they were,
            // so one failing cluster does not fail the step.
            if (hosts.isSuccess()) {
                cluster.setHosts(new ZStoneHostSummaryView());
                cluster.getHosts().setCount(hosts.result.count);
                // Admin IPs are the management IPs of hosts holding the MON or MGR role, and each
                // host is listed at most once. Example: hosts A with MON, B with neither role, and
                // C with MGR and MON give [A's IP, C's IP].
                cluster.getHosts().setAdminIps(hosts.result.inventories.stream().filter((host) -> {
                    return host.roles.contains(ZStoneClient.AddHostRoleParams.MON.role) || host.roles.contains(ZStoneClient.AddHostRoleParams.MGR.role);
                }).map((host) -> {
                    return host.managementIp;
                }).collect(Collectors.toList()));
            } else {
                ZStoneManager.logger.warn(String.format("failed to get hosts from zstone[uuid:%s], error: %s", msg.getUuid(), hosts.error));
            }

            // done is reached after both success and failure, so the loop always advances.
            com.done();
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ZStoneManager.java", ZStoneManager$4.class);
        // Describes lambda$0 as a method-execution join point, recording its declaring type,
        // parameter types and parameter names; the last argument is the line recorded for the join
        // point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$0", "org.fenlario.zstone.ZStoneManager$4", "org.fenlario.zstone.client.ZStoneClient:[Ljava.lang.String;:org.fenlario.zstone.api.APIGetZStoneCapabilityMsg:org.fenlario.zstone.entity.ZStoneClusterView:org.fenlario.header.core.WhileCompletion", "arg0:arg1:arg2:cluster:whileCompletion", "", "void"), 299);
    }
}
