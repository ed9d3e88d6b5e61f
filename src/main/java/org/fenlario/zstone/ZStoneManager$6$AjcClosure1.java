/*
 * Around-advice closure: run calls ZStoneManager$6.handle_aroundBody0 with the handler from
 * args[0] and the data map from its saved state.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneManager$6$AjcClosure1 extends AroundClosure {
    public ZStoneManager$6$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$6.handle_aroundBody0((ZStoneManager$6)args[0], (Map)state[1]);
        return null;
    }
}
