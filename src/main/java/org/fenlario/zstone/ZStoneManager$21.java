/*
 * Flow step log-in-zstone-if-needed: asks the manager for a ZStone session UUID for the request's
 * session, and leaves it to the completion to store the result in slot 0 of the shared array and
 * to advance or fail the trigger.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.zstone.api.APIUpdateZStoneHostConfigMsg;
import org.fenlario.zstone.entity.ZStoneVO;

class ZStoneManager$21 extends NoRollbackFlow {
   String __name__ = "log-in-zstone-if-needed";
   final ZStoneManager manager;
   private final ZStoneVO zstone;
   private final APIUpdateZStoneHostConfigMsg msg;
   /**
    * This flow never reads the array; it only hands it to the completion, which fills slot 0.
    */
   private final String[] sessionUuid;

   ZStoneManager$21(ZStoneManager manager, ZStoneVO zstone, APIUpdateZStoneHostConfigMsg msg, String[] sessionUuid) {
      super();
      this.manager = manager;
      this.zstone = zstone;
      this.msg = msg;
      this.sessionUuid = sessionUuid;
   }

   public void run(FlowTrigger trigger, Map data) {
      // The trigger doubles as the AsyncBackup. Errors from findZStoneSessionUuid reach trigger.fail through
      // the completion.
      this.manager.findZStoneSessionUuid(this.zstone, this.msg.getSession(), new ZStoneManager$21$1(this, trigger, new AsyncBackup[0], this.sessionUuid, trigger));
   }
}
