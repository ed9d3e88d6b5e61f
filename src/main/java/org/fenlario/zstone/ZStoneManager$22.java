/*
 * Flow step check-hosts-info loads the username, password, UUID and management IP of the KVM hosts
 * listed as management nodes and, if any, as storage nodes, and requires each group to share one
 * username and one password. The credentials go to slot 0 (management) and slot 1 (storage) of the
 * shared hostUsername and hostPassword arrays. Hosts in the request without a management IP get
 * the one stored for their UUID. Management hosts are checked first, and a mismatch there fails
 * the trigger before storage hosts are queried.
 */
package org.fenlario.zstone;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.Tuple;
import javax.persistence.metamodel.SingularAttribute;

import org.fenlario.core.Platform;
import org.fenlario.core.db.Q;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.host.HostAO_;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.kvm.KVMHostVO;
import org.fenlario.kvm.KVMHostVO_;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.zstone.api.APIUpdateZStoneHostConfigMsg;

class ZStoneManager$22 extends NoRollbackFlow {
   String __name__ = "check-hosts-info";
   final ZStoneManager manager;
   private final List managementNodeHosts;
   private final String[] hostUsername;
   private final String[] hostPassword;
   private final List storageNodeHosts;

   ZStoneManager$22(ZStoneManager manager, List managementNodeHosts, String[] hostUsername, String[] hostPassword, List storageNodeHosts) {
      super();
      this.manager = manager;
      this.managementNodeHosts = managementNodeHosts;
      this.hostUsername = hostUsername;
      this.hostPassword = hostPassword;
      this.storageNodeHosts = storageNodeHosts;
   }

   public void run(FlowTrigger trigger, Map data) {
      // The select order fixes the tuple indexes used below: 0 username, 1 password, 2 uuid, 3
      // management IP.
      List<Tuple> tuples = Q.New(KVMHostVO.class).in(ResourceVO_.uuid, CollectionUtils.transform(this.managementNodeHosts, APIUpdateZStoneHostConfigMsg.ZStoneHostAO::getUuid)).select(new SingularAttribute[]{KVMHostVO_.username, KVMHostVO_.password, ResourceVO_.uuid, HostAO_.managementIp}).listTuple();
      HashSet usernameSet = new HashSet(CollectionUtils.transform(tuples, (tuple) -> {
         return tuple.get(0, String.class);
      }));
      HashSet passwordSet = new HashSet(CollectionUtils.transform(tuples, (tuple) -> {
         return tuple.get(1, String.class);
      }));
      // Distinct values decide the case: three hosts with usernames root, root and admin give the
      // set {root, admin} of size 2, so the flow fails; root on all three gives size 1 and passes.
      if (usernameSet.size() <= 1 && passwordSet.size() <= 1) {
         // With the check passed, the one element of each set is the credential shared by the
         // whole group.
         this.hostUsername[0] = (String)usernameSet.iterator().next();
         this.hostPassword[0] = (String)passwordSet.iterator().next();
         // Map from host UUID to stored management IP, used only to fill the hosts that left their
         // IP empty.
         Map hostUuidIpMap = tuples.stream().collect(Collectors.toMap((tuple) -> {
            return tuple.get(2, String.class);
         }, (tuple) -> {
            return tuple.get(3, String.class);
         }));
         Iterator managementIt = this.managementNodeHosts.iterator();

         while(managementIt.hasNext()) {
            APIUpdateZStoneHostConfigMsg.ZStoneHostAO host = (APIUpdateZStoneHostConfigMsg.ZStoneHostAO)managementIt.next();
            // An IP the caller supplied is kept; only null ones are filled, and a UUID with no row
            // gets null from the map.
            if (host.getManagementIp() == null) {
               host.setManagementIp((String)hostUuidIpMap.get(host.getUuid()));
            }
         }

         // With no storage nodes the second query is skipped and slot 1 of both arrays stays
         // unwritten.
         if (this.storageNodeHosts.isEmpty()) {
            trigger.next();
         } else {
            // Same select and index order as the management query, reused for the storage hosts.
            tuples = Q.New(KVMHostVO.class).in(ResourceVO_.uuid, CollectionUtils.transform(this.storageNodeHosts, APIUpdateZStoneHostConfigMsg.ZStoneHostAO::getUuid)).select(new SingularAttribute[]{KVMHostVO_.username, KVMHostVO_.password, ResourceVO_.uuid, HostAO_.managementIp}).listTuple();
            usernameSet = new HashSet(CollectionUtils.transform(tuples, (tuple) -> {
               return tuple.get(0, String.class);
            }));
            passwordSet = new HashSet(CollectionUtils.transform(tuples, (tuple) -> {
               return tuple.get(1, String.class);
            }));
            if (usernameSet.size() <= 1 && passwordSet.size() <= 1) {
               // Slot 1 holds the storage-node credentials, kept apart from the management ones in
               // slot 0.
               this.hostUsername[1] = (String)usernameSet.iterator().next();
               this.hostPassword[1] = (String)passwordSet.iterator().next();
               hostUuidIpMap = tuples.stream().collect(Collectors.toMap((tuple) -> {
                  return tuple.get(2, String.class);
               }, (tuple) -> {
                  return tuple.get(3, String.class);
               }));
               Iterator storageIt = this.storageNodeHosts.iterator();

               while(storageIt.hasNext()) {
                  APIUpdateZStoneHostConfigMsg.ZStoneHostAO host = (APIUpdateZStoneHostConfigMsg.ZStoneHostAO)storageIt.next();
                  if (host.getManagementIp() == null) {
                     host.setManagementIp((String)hostUuidIpMap.get(host.getUuid()));
                  }
               }

               trigger.next();
            } else {
               // Reached only after the management check passed, so the management slots and IPs
               // are already set.
               trigger.fail(Platform.err(ZStonePluginErrors.ZSTONE_CONFIG_ERROR, "all storage nodes must have the same username and password"));
            }
         }
      } else {
         trigger.fail(Platform.err(ZStonePluginErrors.ZSTONE_CONFIG_ERROR, "all management nodes must have the same username and password"));
      }
   }
}
