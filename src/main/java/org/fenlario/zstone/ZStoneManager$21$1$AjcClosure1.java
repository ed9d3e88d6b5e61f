/*
 * Calls ZStoneManager$21$1.success_aroundBody0 with the object at args[0] and the String at state
 * index 1, and returns null.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneManager$21$1$AjcClosure1 extends AroundClosure {
    public ZStoneManager$21$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = ((Object[]) super.state);
        ZStoneManager$21$1.success_aroundBody0((ZStoneManager$21$1) (args[0]), (String) (state[1]));
        return null;
    }
}
