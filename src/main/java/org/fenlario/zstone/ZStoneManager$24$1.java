/*
 * Completion that passes the outcome of the add-host request sent by the
 * send-add-storage-nodes-api flow back to that flow's trigger. Success moves the flow on with
 * next, and failure hands the ErrorCode to fail. Each public callback first runs
 * SetThreadContextAspect before advice and then gives AsyncBackupAspect around advice a closure.
 * The static bodies add a second layer through CompletionSingleCallAspect before the trigger is
 * touched.
 */
package org.fenlario.zstone;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

class ZStoneManager$24$1 extends Completion {
    final ZStoneManager$24 outer;
    private final FlowTrigger trigger;

    /**
     * The enclosing flow passes the trigger twice: once as the AsyncBackup for the superclass and
     * once as the trigger to notify. It also passes an empty array of further AsyncBackup objects.
     */
    ZStoneManager$24$1(ZStoneManager$24 flow, AsyncBackup asyncAwareObject, AsyncBackup[] asyncAwareImpls, FlowTrigger flowTrigger) {
        super(asyncAwareObject, asyncAwareImpls);
        this.outer = flow;
        this.trigger = flowTrigger;
        // Runs HasThreadContextAspect after advice on this object, once both fields are assigned.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new ZStoneManager$24$1$AjcClosure3(new Object[]{this}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new ZStoneManager$24$1$AjcClosure7(new Object[]{this, errorCode}));
    }

    static final void success_aroundBody0(ZStoneManager$24$1 self) {
        // Innermost success step: it resumes the flow.
        self.trigger.next();
    }

    static final void success_aroundBody2(ZStoneManager$24$1 self) {
        // Wraps the innermost success body in CompletionSingleCallAspect around advice, with self
        // packed as the closure's first state slot.
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self, new ZStoneManager$24$1$AjcClosure1(new Object[]{self}));
    }

    static final void fail_aroundBody4(ZStoneManager$24$1 self, ErrorCode errorCode) {
        // Innermost failure step: the flow receives the same ErrorCode unchanged.
        self.trigger.fail(errorCode);
    }

    static final void fail_aroundBody6(ZStoneManager$24$1 self, ErrorCode errorCode) {
        // Same wrapping for failure, with self at state slot zero and the ErrorCode at slot one.
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self, new ZStoneManager$24$1$AjcClosure5(new Object[]{self, errorCode}));
    }
}
