/*
 * Around-closure whose run calls success_aroundBody0 for the completion in args[0], which advances
 * the task chain and publishes the update event.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneManager$13$1$AjcClosure1 extends AroundClosure {
    public ZStoneManager$13$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$13$1.success_aroundBody0((ZStoneManager$13$1)args[0]);
        return null;
    }
}
