/*
 * Flow-error handler that stores the flow's ErrorCode on the APIUpdateZStoneHostConfigEvent and
 * publishes that event on the manager's bus. handle runs SetThreadContextAspect before advice. It
 * then passes AsyncBackupAspect around advice a closure holding this, the error and the map, in
 * that order, and the closure reads them back by index.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.zstone.api.APIUpdateZStoneHostConfigEvent;

class ZStoneManager$26 extends FlowErrorHandler {
    final ZStoneManager manager;
    private final APIUpdateZStoneHostConfigEvent event;

    ZStoneManager$26(ZStoneManager zStoneManager, AsyncBackup asyncAwareObject, AsyncBackup[] asyncAwareImpls, APIUpdateZStoneHostConfigEvent event) {
        super(asyncAwareObject, asyncAwareImpls);
        this.manager = zStoneManager;
        this.event = event;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(ErrorCode errorCode, Map map) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new ZStoneManager$26$AjcClosure1(new Object[]{this, errorCode, map}));
    }

    static final void handle_aroundBody0(ZStoneManager$26 self, ErrorCode errorCode, Map map) {
        // The error is set before publishing so the published event carries it; swapping the two
        // lines would publish the event before the error is attached.
        self.event.setError(errorCode);
        self.manager.bus.publish(self.event);
    }
}
