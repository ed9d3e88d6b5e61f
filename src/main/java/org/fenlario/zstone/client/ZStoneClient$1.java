/*
 * Turns a job response into a call on a plain Completion. A successful response becomes success(),
 * a failed one becomes fail with the response's own error code, and an incoming fail passes its
 * code on unchanged. Each callback first lets the thread-context before-advice run. It then goes
 * through async-backup around advice, whose closure runs a static step that wraps the body in
 * single-call around advice, whose closure finally reaches the body. Every closure carries this
 * and the callback argument as its state.
 */
package org.fenlario.zstone.client;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;

/**
 * A customized completion that prevents calling callback more than once
 */
class ZStoneClient$1 extends ReturnValueCompletion<ZStoneClient.ZStoneJobResponse> {
    /**
     * Caller's completion; it is given the outcome translated from the response rather than the
     * response itself.
     */
    private final Completion completion;
    final ZStoneClient client;

    /**
     * The backup objects go to the superclass first, and the fields are set before the
     * thread-context aspect sees this instance.
     */
    ZStoneClient$1(ZStoneClient client, AsyncBackup __ab, AsyncBackup[] __abAr, Completion completion) {
        super(__ab, __abAr);
        this.client = client;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(ZStoneClient.ZStoneJobResponse returnValue) {
        // Thread context is applied before the async-backup advice, so the whole chain down to the
        // body runs under it.
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new ZStoneClient$1$AjcClosure3(new Object[]{this, returnValue}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new ZStoneClient$1$AjcClosure7(new Object[]{this, errorCode}));
    }

    /**
     * Innermost success step, reached only through the single-call advice's closure.
     */
    static final void success_aroundBody0(ZStoneClient$1 self, ZStoneClient.ZStoneJobResponse returnValue) {
        // A failed response must carry an error, because its code is what reaches the caller;
        // success() is then never called.
        if (!returnValue.success) {
            self.completion.fail(returnValue.error.toErrorCode());
            return;
        }

        self.completion.success();
    }

    /**
     * Middle step, entered from the async-backup closure; it hands the body to the single-call
     * advice.
     */
    static final void success_aroundBody2(ZStoneClient$1 self, ZStoneClient.ZStoneJobResponse returnValue) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new ZStoneClient$1$AjcClosure1(new Object[]{self, returnValue}));
    }

    /**
     * Innermost failure step; the code is forwarded unchanged.
     */
    static final void fail_aroundBody4(ZStoneClient$1 self, ErrorCode errorCode) {
        self.completion.fail(errorCode);
    }

    static final void fail_aroundBody6(ZStoneClient$1 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new ZStoneClient$1$AjcClosure5(new Object[]{self, errorCode}));
    }
}
