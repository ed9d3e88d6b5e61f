/*
 * Done handler for the capability workflow: it sends the capability reply back for the original
 * message over the manager's bus. handle first applies SetThreadContextAspect's before advice. It
 * then runs the reply through AsyncBackupAspect's around advice, which reaches handle_aroundBody0
 * by way of the closure.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.zstone.api.APIGetZStoneCapabilityMsg;
import org.fenlario.zstone.api.APIGetZStoneCapabilityReply;

class ZStoneManager$6 extends FlowDoneHandler {
    final ZStoneManager manager;
    private final APIGetZStoneCapabilityMsg msg;
    private final APIGetZStoneCapabilityReply reply;

    ZStoneManager$6(ZStoneManager manager, AsyncBackup backup, final AsyncBackup[] backups, APIGetZStoneCapabilityMsg msg, APIGetZStoneCapabilityReply reply) {
        super(backup, backups);
        this.manager = manager;
        this.msg = msg;
        this.reply = reply;

        // As the last constructor step, runs the HasThreadContextAspect after-advice on the new
        // instance.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new ZStoneManager$6$AjcClosure1(new Object[]{this, data}));
    }

    final static void handle_aroundBody0(ZStoneManager$6 handler, Map data) {
        // The data map is not read; the reply goes out with whatever the earlier steps wrote into
        // it.
        handler.manager.bus.reply(handler.msg, handler.reply);
    }
}
