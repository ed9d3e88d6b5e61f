/*
 * Flow step named log-in-zstone-if-needed that asks the manager for a ZStone session UUID, using
 * the ZStone and the API message's session. It never rolls back, and it advances only when the
 * lookup completion stores sessionUuid[0] and calls trigger.next().
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.zstone.api.APIGetZStoneCapabilityMsg;
import org.fenlario.zstone.entity.ZStoneVO;

class ZStoneManager$1 extends NoRollbackFlow {
    final ZStoneManager manager;
    private final ZStoneVO zstone;
    private final APIGetZStoneCapabilityMsg msg;
    private final String[] sessionUuid;
    String __name__ = "log-in-zstone-if-needed";

    ZStoneManager$1(ZStoneManager manager, ZStoneVO zstone, APIGetZStoneCapabilityMsg msg, String[] sessionUuid) {
        this.manager = manager;
        this.zstone = zstone;
        this.msg = msg;
        this.sessionUuid = sessionUuid;
    }

    public void run(FlowTrigger trigger, Map data) {
        // The trigger is also passed as the completion's backup, along with an empty extra-backup
        // array.
        this.manager.findZStoneSessionUuid(this.zstone, this.msg.getSession(), new ZStoneManager$1$1(this, trigger, new AsyncBackup[0], this.sessionUuid, trigger));
    }
}
