/*
 * Completion for a flow step that returns a ZStone cluster inventory. On success it has the
 * manager save the returned cluster uuid against the ZStone's uuid, then advances the trigger. On
 * failure it fails the trigger with the error it received. Each callback goes through the
 * thread-context and async-backup aspects, then through the single-call aspect, and only then
 * reaches the body method, with closures 7, 5, 3 and 1 linking the stages. The manager is reached
 * through the enclosing flow's outer instance, so no manager reference is stored here.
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

class ZStoneManager$17$1 extends ReturnValueCompletion<ZStoneClient.ZStoneClusterInventory> {
    final ZStoneManager$17 outer;
    /**
     * The ZStone whose uuid keys the saved cluster uuid.
     */
    private final ZStoneVO zstone;
    private final FlowTrigger trigger;

    ZStoneManager$17$1(ZStoneManager$17 flow, AsyncBackup asyncBackup, AsyncBackup[] backups, ZStoneVO zStoneVO, FlowTrigger flowTrigger) {
        super(asyncBackup, backups);
        this.outer = flow;
        this.zstone = zStoneVO;
        this.trigger = flowTrigger;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success(final ZStoneClient.ZStoneClusterInventory returnValue) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this,new ZStoneManager$17$1$AjcClosure3(new Object[]{this,returnValue}));
    }

    @Override
    public void fail(final ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this,new ZStoneManager$17$1$AjcClosure7(new Object[]{this,errorCode}));
    }

    /**
     * The cluster uuid is saved before next(), so later steps in the chain can rely on it being
     * stored.
     */
    static final void onSuccessBody(ZStoneManager$17$1 completion, ZStoneClient.ZStoneClusterInventory returnValue) {
        completion.outer.manager.saveZStoneClusterUuid(completion.zstone.getUuid(), returnValue.uuid);
        completion.trigger.next();
    }

    /**
     * Wraps onSuccessBody in the single-call aspect, using closure 1, which holds the completion
     * and the inventory.
     */
    static final void onSuccessSingleCall(ZStoneManager$17$1 completion, ZStoneClient.ZStoneClusterInventory returnValue) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(completion,
                new ZStoneManager$17$1$AjcClosure1(new Object[]{completion, returnValue}));
    }

    /**
     * The error is passed on unchanged, and no cluster uuid is saved on this path.
     */
    static final void onFailBody(ZStoneManager$17$1 completion, ErrorCode errorCode) {
        completion.trigger.fail(errorCode);
    }

    /**
     * Wraps onFailBody in the single-call aspect, using closure 5, which holds the completion and
     * the error.
     */
    static final void onFailSingleCall(ZStoneManager$17$1 completion, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(completion,
                new ZStoneManager$17$1$AjcClosure5(new Object[]{completion, errorCode}));
    }

}
