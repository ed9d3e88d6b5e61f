/*
 * Handles the result of the newer cluster-update call: success saves the returned cluster UUID for
 * this ZStone and advances the workflow, and failure fails the workflow with the same error code.
 * Each public callback sets the thread context, then runs through two nested around-advices,
 * AsyncBackupAspect outside and CompletionSingleCallAspect inside, before the plain body runs. The
 * layers are chained by closure objects that read this callback from index 0 and the result from
 * index 1 of the argument array, so the array must be filled in that order.
 */
package org.fenlario.zstone;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.zstone.client.ZStoneClient;
import org.fenlario.zstone.entity.ZStoneVO;

class ZStoneManager$18$1 extends ReturnValueCompletion<ZStoneClient.ZStoneClusterInventory> {
    final ZStoneManager$18 outer;
    private final ZStoneVO zstone;
    private final FlowTrigger trigger;

    ZStoneManager$18$1(ZStoneManager$18 flow, AsyncBackup backup, AsyncBackup[] backups, ZStoneVO zstone,
            FlowTrigger trigger) {
        // The caller passes the flow trigger as the single backup, together with an empty backup
        // array.
        super(backup, backups);
        this.outer = flow;
        this.zstone = zstone;
        this.trigger = trigger;
        // Applies HasThreadContextAspect's after-advice only once the fields are set.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    // woven callbacks: the body runs through AsyncBackupAspect and then CompletionSingleCallAspect
    @Override
    public void success(ZStoneClient.ZStoneClusterInventory returnValue) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = returnValue;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new ZStoneManager$18$1$AjcClosure3(args));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new ZStoneManager$18$1$AjcClosure7(args));
    }

    static final void success_aroundBody0(ZStoneManager$18$1 self, ZStoneClient.ZStoneClusterInventory returnValue) {
        // The save is called before next(), and the inventory must not be null since its uuid is
        // read directly.
        self.outer.manager.saveZStoneClusterUuid(self.zstone.getUuid(), returnValue.uuid);
        self.trigger.next();
    }

    static final void success_aroundBody2(ZStoneManager$18$1 self, ZStoneClient.ZStoneClusterInventory returnValue) {
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = self;
        args[1] = returnValue;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new ZStoneManager$18$1$AjcClosure1(args));
    }

    static final void fail_aroundBody4(ZStoneManager$18$1 self, ErrorCode errorCode) {
        // The error code is passed to the trigger unchanged, with no saving or logging.
        self.trigger.fail(errorCode);
    }

    static final void fail_aroundBody6(ZStoneManager$18$1 self, ErrorCode errorCode) {
        // Mirrors success_aroundBody2: it adds the single-call layer, then runs fail_aroundBody4
        // through AjcClosure5.
        CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = self;
        args[1] = errorCode;
        aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new ZStoneManager$18$1$AjcClosure5(args));
    }
}
