/*
 * Around-closure for the outer success layer: run calls success_aroundBody2, which wraps the real
 * success body in the CompletionSingleCallAspect around advice.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneManager$1$1$AjcClosure3 extends AroundClosure {
    public ZStoneManager$1$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$1$1.success_aroundBody2((ZStoneManager$1$1)args[0],(String)state[1]);
        return null;
    }
}
