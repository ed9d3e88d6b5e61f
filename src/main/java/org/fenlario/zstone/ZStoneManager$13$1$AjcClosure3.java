/*
 * Around-closure whose run calls success_aroundBody2, which wraps the success body in the
 * CompletionSingleCallAspect around advice.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneManager$13$1$AjcClosure3 extends AroundClosure {
    public ZStoneManager$13$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$13$1.success_aroundBody2((ZStoneManager$13$1)args[0]);
        return null;
    }
}
