/*
 * Completion for the session lookup in the log-in flow, receiving a session UUID string. Each
 * callback passes through three layers: SetThreadContextAspect before advice, then
 * AsyncBackupAspect around advice proceeding into a closure that calls the success_aroundBody2 or
 * fail_aroundBody6 method, which applies CompletionSingleCallAspect around advice whose own
 * closure finally runs success_aroundBody0 or fail_aroundBody4. On success the UUID is written
 * into the shared one-element array and the flow trigger advances; on failure the trigger is
 * failed with the same ErrorCode.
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

class ZStoneManager$1$1 extends ReturnValueCompletion<String> {
    final ZStoneManager$1 outer;
    /**
     * One-element array shared with whoever created it; index 0 acts as an out-parameter that the
     * creator can read once this completion has succeeded.
     */
    private final String[] sessionUuid;
    private final FlowTrigger trigger;

    ZStoneManager$1$1(ZStoneManager$1 outer, AsyncBackup backup, AsyncBackup[] backups, String[] sessionUuid, FlowTrigger trigger) {
        super(backup, backups);
        this.outer = outer;
        this.sessionUuid = sessionUuid;
        this.trigger = trigger;
        // The HasThreadContextAspect after advice runs only after all three fields are assigned,
        // so it sees a fully built completion.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(String returnValue) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this, new ZStoneManager$1$1$AjcClosure3(new Object[]{this, returnValue}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this, new ZStoneManager$1$1$AjcClosure7(new Object[]{this, errorCode}));
    }

    static final void success_aroundBody0(ZStoneManager$1$1 completion, String returnValue) {
        completion.sessionUuid[0] = returnValue;
        completion.trigger.next();
    }

    static final void success_aroundBody2(ZStoneManager$1$1 completion, String returnValue) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(completion, new ZStoneManager$1$1$AjcClosure1(new Object[]{completion, returnValue}));
    }

    static final void fail_aroundBody4(ZStoneManager$1$1 completion, ErrorCode errorCode) {
        completion.trigger.fail(errorCode);
    }

    static final void fail_aroundBody6(ZStoneManager$1$1 completion, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(completion, new ZStoneManager$1$1$AjcClosure5(new Object[]{completion, errorCode}));
    }
}
