/*
 * Closure that calls ZStoneManager$29.success_aroundBody2 with the target from the first slot of
 * run's arguments and the String from captured state slot one.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneManager$29$AjcClosure3 extends AroundClosure {
    public ZStoneManager$29$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$29.success_aroundBody2((ZStoneManager$29) args[0], (String) state[1]);
        return null;
    }
}
