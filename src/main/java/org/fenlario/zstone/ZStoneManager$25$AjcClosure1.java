/*
 * Closure that runs ZStoneManager$25's publishing body. It takes the handler from the first slot
 * of run's arguments and the map from slot one of the captured state.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneManager$25$AjcClosure1 extends AroundClosure {
    public ZStoneManager$25$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$25.handle_aroundBody0((ZStoneManager$25) args[0], (Map) state[1]);
        return null;
    }
}
