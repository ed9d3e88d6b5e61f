/*
 * Error handler for the add-ZStone flow: when the flow reports an ErrorCode, the error is attached
 * to the APIAddZStoneEvent and the event is published on the manager's bus. The call path mirrors
 * the done handler, going through thread-context before advice and async-backup around advice,
 * then through the closure into handle_aroundBody0.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.zstone.api.APIAddZStoneEvent;

class ZStoneManager$12 extends FlowErrorHandler {
    final ZStoneManager manager;
    private final APIAddZStoneEvent event;

    ZStoneManager$12(ZStoneManager manager, AsyncBackup backup, AsyncBackup[] backups, APIAddZStoneEvent event) {
        super(backup, backups);
        this.manager = manager;
        this.event = event;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(ErrorCode errCode, Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new ZStoneManager$12$AjcClosure1(new Object[]{this, errCode, data}));
    }

    static final void handle_aroundBody0(ZStoneManager$12 handler, ErrorCode errorCode, Map data) {
        // setError must come before publish, so that subscribers receive the event already
        // carrying the failure.
        handler.event.setError(errorCode);
        handler.manager.bus.publish(handler.event);
    }
}
