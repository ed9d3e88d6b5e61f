/*
 * Completion for the login step of the cluster update flow. On success it writes the returned
 * session uuid into a one-element array shared with the later version and cluster steps, then
 * advances the trigger. On failure it fails the trigger with the same error. Each callback first
 * passes through the thread-context and async-backup aspects, then through the single-call aspect,
 * and only then reaches the body method, with closures 7, 5, 3 and 1 linking the stages. The
 * shared array is the only way the session reaches later flows.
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

class ZStoneManager$14$1 extends ReturnValueCompletion<String> {
    final ZStoneManager$14 outer;
    /**
     * One-element array shared across the flow chain: slot 0 is written here on success and read
     * by the license and cluster-listing flows.
     */
    private final String[] sessionUuid;
    private final FlowTrigger trigger;

    ZStoneManager$14$1(ZStoneManager$14 flow, AsyncBackup asyncBackup, AsyncBackup[] backups, String[] sessionUuid, FlowTrigger flowTrigger) {
        super(asyncBackup, backups);
        this.outer = flow;
        this.sessionUuid = sessionUuid;
        this.trigger = flowTrigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(final String returnValue) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,new ZStoneManager$14$1$AjcClosure3(new Object[]{this,returnValue}));
    }

    @Override
    public void fail(final ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,new ZStoneManager$14$1$AjcClosure7(new Object[]{this,errorCode}));
    }

    /**
     * The session must be stored before next(), because the next flow reads slot 0 as soon as it
     * runs.
     */
    static final void onSuccessBody(ZStoneManager$14$1 completion, String returnValue) {
        completion.sessionUuid[0] = returnValue;
        completion.trigger.next();
    }

    /**
     * Wraps onSuccessBody in the single-call aspect, using closure 1, which holds the completion
     * and the returned value.
     */
    static final void onSuccessSingleCall(ZStoneManager$14$1 completion, String returnValue) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(completion,
                new ZStoneManager$14$1$AjcClosure1(new Object[]{completion, returnValue}));
    }

    /**
     * The error is passed on unchanged, so the chain stops at the login step with the login
     * failure.
     */
    static final void onFailBody(ZStoneManager$14$1 completion, ErrorCode errorCode) {
        completion.trigger.fail(errorCode);
    }

    /**
     * Wraps onFailBody in the single-call aspect, using closure 5, which holds the completion and
     * the error.
     */
    static final void onFailSingleCall(ZStoneManager$14$1 completion, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(completion,
                new ZStoneManager$14$1$AjcClosure5(new Object[]{completion, errorCode}));
    }

}
