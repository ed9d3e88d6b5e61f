/*
 * Around-closure for the innermost success layer: run passes the completion from args[0] and the
 * returned session UUID held at state[1] to success_aroundBody0.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneManager$1$1$AjcClosure1 extends AroundClosure {
    public ZStoneManager$1$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$1$1.success_aroundBody0((ZStoneManager$1$1)args[0],(String)state[1]);
        return null;
    }
}
