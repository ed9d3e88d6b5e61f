/*
 * Completion for a cluster-config update queued on a SyncTaskChain, reporting the outcome through
 * an APIUpdateZStoneClusterConfigEvent. Both outcomes call chain.next() first and then publish the
 * event on the outer manager's bus, so the chain moves on whether the update succeeded or failed.
 * Only the failure path sets the error on the event before publishing. Each callback runs
 * SetThreadContextAspect before advice, then AsyncBackupAspect around advice, then
 * CompletionSingleCallAspect around advice, and only the innermost closure reaches
 * success_aroundBody0 or fail_aroundBody4.
 */
package org.fenlario.zstone;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigEvent;

class ZStoneManager$13$1 extends Completion {
    final ZStoneManager$13 outer;
    private final SyncTaskChain chain;
    private final APIUpdateZStoneClusterConfigEvent event;

    ZStoneManager$13$1(ZStoneManager$13 outer, AsyncBackup backup, AsyncBackup[] backups, SyncTaskChain chain, APIUpdateZStoneClusterConfigEvent event) {
        super(backup, backups);
        this.outer = outer;
        this.chain = chain;
        this.event = event;
        // The after-construction advice runs only once the outer instance, the chain and the event
        // are all assigned.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new ZStoneManager$13$1$AjcClosure3(new Object[]{this}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new ZStoneManager$13$1$AjcClosure7(new Object[]{this, errorCode}));
    }

    static final void success_aroundBody0(ZStoneManager$13$1 completion) {
        // On success the event is published with no error set.
        completion.chain.next();
        completion.outer.manager.bus.publish(completion.event);
    }

    static final void success_aroundBody2(ZStoneManager$13$1 completion) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(completion, new ZStoneManager$13$1$AjcClosure1(new Object[]{completion}));
    }

    static final void fail_aroundBody4(ZStoneManager$13$1 completion, ErrorCode errorCode) {
        // The error is set after chain.next() but before publish, so the published event carries
        // it.
        completion.chain.next();
        completion.event.setError(errorCode);
        completion.outer.manager.bus.publish(completion.event);
    }

    static final void fail_aroundBody6(ZStoneManager$13$1 completion, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(completion, new ZStoneManager$13$1$AjcClosure5(new Object[]{completion, errorCode}));
    }
}
