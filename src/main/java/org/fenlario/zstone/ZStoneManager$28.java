/*
 * Bus callback that turns a log-in reply into the result of a ReturnValueCompletion. A failed
 * reply fails the completion with the reply's error, and a successful one completes it with the
 * session UUID. run applies SetThreadContextAspect before advice and then gives AsyncBackupAspect
 * around advice a closure, whose run calls the static body.
 */
package org.fenlario.zstone;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.message.MessageReply;
import org.fenlario.zstone.message.LogInZStoneReply;

class ZStoneManager$28 extends CloudBusCallBack {
    final ZStoneManager manager;
    private final ReturnValueCompletion completion;

    ZStoneManager$28(ZStoneManager zStoneManager, AsyncBackup asyncAwareObject, AsyncBackup[] asyncAwareImpls, ReturnValueCompletion returnValueCompletion) {
        super(asyncAwareObject, asyncAwareImpls);
        this.manager = zStoneManager;
        this.completion = returnValueCompletion;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void run(MessageReply messageReply) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new ZStoneManager$28$AjcClosure1(new Object[]{this, messageReply}));
    }

    static final void run_aroundBody0(ZStoneManager$28 self, MessageReply messageReply) {
        // The early return stops a failed reply from also reaching success.
        if (!messageReply.isSuccess()) {
            self.completion.fail(messageReply.getError());
            return;
        }
        // A successful reply must be a LogInZStoneReply, or the cast throws ClassCastException
        // before the completion is called.
        self.completion.success(((LogInZStoneReply) messageReply).getSessionUuid());
    }
}
