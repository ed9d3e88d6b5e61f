/*
 * Closure that runs ZStoneManager$27.success_aroundBody2, the step that wraps the reply in
 * CompletionSingleCallAspect advice. The target comes from the first slot of run's arguments.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneManager$27$AjcClosure3 extends AroundClosure {
    public ZStoneManager$27$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$27.success_aroundBody2((ZStoneManager$27) args[0]);
        return null;
    }
}
