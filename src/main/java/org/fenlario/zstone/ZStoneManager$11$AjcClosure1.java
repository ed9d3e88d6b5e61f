/*
 * Around-closure whose run passes the handler from args[0] and the flow data map held at state[1]
 * to handle_aroundBody0, which publishes the add event.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneManager$11$AjcClosure1 extends AroundClosure {
    public ZStoneManager$11$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$11.handle_aroundBody0((ZStoneManager$11)args[0],(Map)state[1]);
        return null;
    }
}
