/*
 * Flow step send-add-management-nodes-api builds one ZStoneClient.AddHostCommand covering every
 * management-node host. It uses the shared credentials in slot 0 of hostUsername and hostPassword
 * and the session UUID in slot 0 of sessionUuid, then sends the command through the client. The
 * slots are read when run executes, not at construction, so earlier steps must have filled them by
 * then. The completion advances or fails the trigger.
 */
package org.fenlario.zstone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.utils.CollectionDSL;
import org.fenlario.zstone.api.APIUpdateZStoneHostConfigMsg;
import org.fenlario.zstone.client.ZStoneClient;

class ZStoneManager$23 extends NoRollbackFlow {
   String __name__ = "send-add-management-nodes-api";
   final ZStoneManager manager;
   private final String clusterUuid;
   private final String[] hostUsername;
   private final String[] hostPassword;
   private final APIUpdateZStoneHostConfigMsg msg;
   private final List managementNodeHosts;
   private final ZStoneClient client;
   /**
    * Read at run time, so a value written into slot 0 after construction is still used.
    */
   private final String[] sessionUuid;

   ZStoneManager$23(ZStoneManager manager, String clusterUuid, String[] hostUsername, String[] hostPassword, APIUpdateZStoneHostConfigMsg msg, List managementNodeHosts, ZStoneClient client, String[] sessionUuid) {
      super();
      this.manager = manager;
      this.clusterUuid = clusterUuid;
      this.hostUsername = hostUsername;
      this.hostPassword = hostPassword;
      this.msg = msg;
      this.managementNodeHosts = managementNodeHosts;
      this.client = client;
      this.sessionUuid = sessionUuid;
   }

   public void run(FlowTrigger trigger, Map data) {
      ZStoneClient.AddHostCommand command = new ZStoneClient.AddHostCommand();
      command.clusterUuid = this.clusterUuid;
      // Slot 0 holds the management-node credentials; slot 1 (storage nodes) is not used here.
      command.username = this.hostUsername[0];
      command.password = this.hostPassword[0];
      // The command carries the port as a string, so the message's port is converted.
      command.port = String.valueOf(this.msg.getHostPort());
      command.setChrony = this.msg.isDeployChrony();
      command.copySshKey = this.msg.isCopySshKey();
      command.installWatch = this.msg.isInstallWatch();
      command.setHostname = this.msg.isUpdateHostname();
      // Every management host is added with the same three roles: MON, MGR and STORAGE_GATEWAY.
      command.roles = CollectionDSL.list(new ZStoneClient.AddHostRoleParams[]{ZStoneClient.AddHostRoleParams.MON, ZStoneClient.AddHostRoleParams.MGR, ZStoneClient.AddHostRoleParams.STORAGE_GATEWAY});
      command.hosts = new ArrayList();
      Iterator hostIt = this.managementNodeHosts.iterator();

      while(hostIt.hasNext()) {
         APIUpdateZStoneHostConfigMsg.ZStoneHostAO host = (APIUpdateZStoneHostConfigMsg.ZStoneHostAO)hostIt.next();
         ZStoneClient.AddHostHostParams params = new ZStoneClient.AddHostHostParams();
         params.name = host.getName() == null ? host.getManagementIp().replaceAll("\\.", "-") : host.getName();
         params.managementIp = host.getManagementIp();
         params.publicIP = host.getPublicIp();
         // With no cluster IP given, the public IP is used for both fields.
         params.clusterIP = host.getClusterIp() == null ? host.getPublicIp() : host.getClusterIp();
         command.hosts.add(params);
      }

      // The trigger is passed both as the AsyncBackup and as the target that the completion
      // advances or fails.
      this.client.addHost(command, this.sessionUuid[0], new ZStoneManager$23$1(this, trigger, new AsyncBackup[0], trigger));
   }
}
