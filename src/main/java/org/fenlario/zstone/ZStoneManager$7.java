/*
 * Error handler for the capability workflow: it stores the failing error code on the reply and
 * sends that reply back for the original message over the manager's bus. handle applies
 * SetThreadContextAspect's before advice first. AsyncBackupAspect's around advice then runs
 * handle_aroundBody0 through the closure.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.zstone.api.APIGetZStoneCapabilityMsg;
import org.fenlario.zstone.api.APIGetZStoneCapabilityReply;

class ZStoneManager$7 extends FlowErrorHandler {
    final ZStoneManager manager;
    private final APIGetZStoneCapabilityReply reply;
    private final APIGetZStoneCapabilityMsg msg;

    ZStoneManager$7(ZStoneManager manager, AsyncBackup backup, final AsyncBackup[] backups, APIGetZStoneCapabilityReply reply, APIGetZStoneCapabilityMsg msg) {
        super(backup, backups);
        this.manager = manager;
        this.reply = reply;
        this.msg = msg;

        // Runs the HasThreadContextAspect after-advice on the new instance once its fields are
        // set.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new ZStoneManager$7$AjcClosure1(new Object[]{this, errCode, data}));
    }

    final static void handle_aroundBody0(ZStoneManager$7 handler, ErrorCode errCode, Map data) {
        // The error is set before replying so it travels with the reply; any results already
        // written into the reply go along too.
        handler.reply.setError(errCode);
        handler.manager.bus.reply(handler.msg, handler.reply);
    }
}
