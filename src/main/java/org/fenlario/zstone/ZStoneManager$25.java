/*
 * Flow-done handler that publishes its APIUpdateZStoneHostConfigEvent on the manager's bus. handle
 * runs SetThreadContextAspect before advice and then gives AsyncBackupAspect around advice a
 * closure holding this and the map. That closure calls the static body, which does the publishing.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowDoneHandler;
import org.fenlario.zstone.api.APIUpdateZStoneHostConfigEvent;

class ZStoneManager$25 extends FlowDoneHandler {
    final ZStoneManager manager;
    private final APIUpdateZStoneHostConfigEvent event;

    ZStoneManager$25(ZStoneManager zStoneManager, AsyncBackup asyncAwareObject, AsyncBackup[] asyncAwareImpls, APIUpdateZStoneHostConfigEvent event) {
        super(asyncAwareObject, asyncAwareImpls);
        this.manager = zStoneManager;
        this.event = event;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    public void handle(Map map) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new ZStoneManager$25$AjcClosure1(new Object[]{this, map}));
    }

    static final void handle_aroundBody0(ZStoneManager$25 self, Map map) {
        // The flow's map is not read, and this handler attaches no error to the event.
        self.manager.bus.publish(self.event);
    }
}
