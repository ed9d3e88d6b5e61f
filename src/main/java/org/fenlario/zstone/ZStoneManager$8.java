/*
 * Workflow step named check-zstone-connection. It logs in to a ZStone endpoint with the
 * credentials from the add message and, on success, stores the session uuid in slot 0 of the array
 * it shares with its creator.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorableValue;
import org.fenlario.zstone.api.APIAddZStoneMsg;
import org.fenlario.zstone.client.ZStoneClient;

class ZStoneManager$8 extends NoRollbackFlow {
    String __name__;
    final ZStoneManager manager;
    private final APIAddZStoneMsg msg;
    private final String[] zstoneSessionUuid;

    ZStoneManager$8(ZStoneManager manager, APIAddZStoneMsg msg, String[] zstoneSessionUuid) {
        this.manager = manager;
        this.msg = msg;
        this.zstoneSessionUuid = zstoneSessionUuid;
        this.__name__ = "check-zstone-connection";
    }

    public boolean skip(Map data) {
        // With a null password the login check is skipped and slot 0 of the session array is left
        // untouched.
        return this.msg.getPassword() == null;
    }

    public void run(final FlowTrigger trigger, Map data) {
        // The client is built fresh from the message's management IP and login port.
        ZStoneClient client = this.manager.createClient().withManagementIp(this.msg.getManagementIp()).withLogInPort(this.msg.getLogInPort());
        ErrorableValue<ZStoneClient.ZStoneSessionInventory> res = client.logIn(this.msg.getUsername(), this.msg.getPassword(), this.msg.getLogInUrl(), 10000L);
        if (res.isSuccess()) {
            // The session uuid is stored before next, so slot 0 is already filled when the
            // workflow moves on.
            this.zstoneSessionUuid[0] = res.result.uuid;
            trigger.next();
        } else {
            // A failed login fails the workflow with the client's error.
            trigger.fail(res.error);
        }

    }
}
