/*
 * Closure for the single-call aspect: it takes the completion from the run arguments and the
 * cluster inventory from slot 1 of its state, then calls onSuccessBody.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.zstone.client.ZStoneClient;

public class ZStoneManager$17$1$AjcClosure1 extends AroundClosure {

    public ZStoneManager$17$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) super.state;
        ZStoneManager$17$1.onSuccessBody((ZStoneManager$17$1) args[0], (ZStoneClient.ZStoneClusterInventory) state[1]);
        return null;
     }
}
