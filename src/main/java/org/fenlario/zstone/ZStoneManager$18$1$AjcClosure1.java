/*
 * Innermost closure for the success path: CompletionSingleCallAspect's around-advice runs it, and
 * it calls success_aroundBody0 with the callback from args[0] and the inventory from state index
 * 1, returning null.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.zstone.client.ZStoneClient;

public class ZStoneManager$18$1$AjcClosure1 extends AroundClosure {
    public ZStoneManager$18$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = ((Object[]) super.state);
        ZStoneManager$18$1.success_aroundBody0((ZStoneManager$18$1) (args[0]),
                (ZStoneClient.ZStoneClusterInventory) (state[1]));
        return null;
    }
}
