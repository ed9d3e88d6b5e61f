/*
 * Around-closure whose run calls ZStoneManager$13.run_aroundBody2 with the instance from args[0]
 * and the SyncTaskChain held at state[1] when the advice proceeds.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class ZStoneManager$13$AjcClosure3 extends AroundClosure {
    public ZStoneManager$13$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$13.run_aroundBody2((ZStoneManager$13)args[0],(SyncTaskChain)state[1]);
        return null;
    }
}
