/*
 * Done handler for the add-ZStone flow that publishes the APIAddZStoneEvent on the manager's bus
 * when the flow finishes. handle first applies SetThreadContextAspect before advice, then
 * AsyncBackupAspect around advice, which proceeds into a closure that runs handle_aroundBody0.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.zstone.api.APIAddZStoneEvent;

class ZStoneManager$11 extends FlowDoneHandler {
    final ZStoneManager manager;
    private final APIAddZStoneEvent event;

    ZStoneManager$11(ZStoneManager manager, AsyncBackup backup, AsyncBackup[] backups, APIAddZStoneEvent event) {
        super(backup, backups);
        this.manager = manager;
        this.event = event;
        // The after-construction advice runs only once both the manager and the event are
        // assigned.
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(Map data) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new ZStoneManager$11$AjcClosure1(new Object[]{this, data}));
    }

    static final void handle_aroundBody0(ZStoneManager$11 handler, Map data) {
        handler.manager.bus.publish(handler.event);
    }
}
