/*
 * Closure whose run calls ZStoneManager$32's handle body, taking the handler from args and the
 * data map from stored state index 1.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneManager$32$AjcClosure1 extends AroundClosure {
    public ZStoneManager$32$AjcClosure1(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        ZStoneManager$32.handle_aroundBody0((ZStoneManager$32)args[0], (Map)state[1]);
        return null;
    }
}
