/*
 * Closure that runs ZStoneManager$27's innermost success body, which sends the license-reload
 * reply. The target comes from the first slot of run's arguments.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneManager$27$AjcClosure1 extends AroundClosure {
    public ZStoneManager$27$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$27.success_aroundBody0((ZStoneManager$27) args[0]);
        return null;
    }
}
