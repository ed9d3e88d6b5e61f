/*
 * Outer closure for the success path: AsyncBackupAspect's around-advice runs it, and it calls
 * success_aroundBody2, which adds the single-call layer, with the callback from args[0] and the
 * inventory from state index 1.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.zstone.client.ZStoneClient;

public class ZStoneManager$18$1$AjcClosure3 extends AroundClosure {
    public ZStoneManager$18$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = ((Object[]) super.state);
        ZStoneManager$18$1.success_aroundBody2((ZStoneManager$18$1) (args[0]),
                (ZStoneClient.ZStoneClusterInventory) (state[1]));
        return null;
    }
}
