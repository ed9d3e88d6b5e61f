/*
 * Completion for the pool-collection loop in ZStoneManager$5. When the loop finishes, it fails the
 * workflow trigger with the first recorded cause, or calls next when the cause list is empty. done
 * routes this through AsyncBackupAspect's around advice, which reaches done_aroundBody0 through
 * the closure.
 */
package org.fenlario.zstone;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;

class ZStoneManager$5$1 extends WhileDoneCompletion {
    final ZStoneManager$5 outer;
    private final FlowTrigger trigger;

    ZStoneManager$5$1(ZStoneManager$5 outer, AsyncBackup backup, final AsyncBackup[] backups, FlowTrigger trigger) {
        super(backup, backups);
        this.outer = outer;
        this.trigger = trigger;

        // As the last constructor step, runs the HasThreadContextAspect after-advice on the new
        // instance.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void done(ErrorCodeList errorCodeList) {
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this, new ZStoneManager$5$1$AjcClosure1(new Object[]{this, errorCodeList}));
    }

    static final void done_aroundBody0(ZStoneManager$5$1 handler, ErrorCodeList errorCodeList) {
        if (!errorCodeList.getCauses().isEmpty()) {
            // Only the first cause is reported: with causes [e1, e2] the trigger fails with e1 and
            // e2 is not passed on.
            handler.trigger.fail(errorCodeList.getCauses().get(0));
        } else {
            handler.trigger.next();
        }

    }
}
