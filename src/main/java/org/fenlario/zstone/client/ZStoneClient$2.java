/*
 * Maps a job response onto a plain Completion. The response's success flag chooses between
 * success() and fail with the response's error code, and an incoming fail is forwarded as it is.
 * Each callback runs thread-context before-advice, then async-backup around advice, then
 * single-call around advice, and only then the body. The closures carry this and the argument
 * between those layers.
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

class ZStoneClient$2 extends ReturnValueCompletion<ZStoneClient.ZStoneJobResponse> {
    /**
     * Caller's completion, given only the translated outcome.
     */
    private final Completion completion;
    final ZStoneClient client;

    /**
     * The superclass takes the backup objects first, then the fields are set, and only then is
     * this instance handed to the thread-context aspect.
     */
    ZStoneClient$2(ZStoneClient client, AsyncBackup __ab, AsyncBackup[] __abAr, Completion completion) {
        super(__ab, __abAr);
        this.client = client;
        this.completion = completion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(ZStoneClient.ZStoneJobResponse returnValue) {
        // Thread context is applied before the async-backup advice, so every later layer runs
        // under it.
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,
                new ZStoneClient$2$AjcClosure3(new Object[]{this, returnValue}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,
                new ZStoneClient$2$AjcClosure7(new Object[]{this, errorCode}));
    }

    /**
     * Innermost success step; a failed response must carry an error, whose code is passed on in
     * place of success().
     */
    static final void success_aroundBody0(ZStoneClient$2 self, ZStoneClient.ZStoneJobResponse returnValue) {
        if (!returnValue.success) {
            self.completion.fail(returnValue.error.toErrorCode());
            return;
        }

        self.completion.success();
    }

    /**
     * Middle step, entered from the async-backup closure; it wraps the body in the single-call
     * advice.
     */
    static final void success_aroundBody2(ZStoneClient$2 self, ZStoneClient.ZStoneJobResponse returnValue) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self,
                new ZStoneClient$2$AjcClosure1(new Object[]{self, returnValue}));
    }

    /**
     * Innermost failure step; the code is forwarded unchanged.
     */
    static final void fail_aroundBody4(ZStoneClient$2 self, ErrorCode errorCode) {
        self.completion.fail(errorCode);
    }

    /**
     * Middle failure step; it wraps the forwarding body in the single-call advice.
     */
    static final void fail_aroundBody6(ZStoneClient$2 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self,
                new ZStoneClient$2$AjcClosure5(new Object[]{self, errorCode}));
    }
}
