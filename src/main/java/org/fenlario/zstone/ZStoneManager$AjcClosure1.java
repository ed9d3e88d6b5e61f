package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.zstone.api.APIGetZStoneCapabilityMsg;

/**
 * Around closure for the capability handler; state holds the manager, the message and the join
 * point, in that order.
 */
public class ZStoneManager$AjcClosure1 extends AroundClosure {
    public ZStoneManager$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager.handle_aroundBody0((ZStoneManager)state[0], (APIGetZStoneCapabilityMsg)state[1], (JoinPoint)state[2]);
        return null;
    }
}
