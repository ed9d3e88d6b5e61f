/*
 * Closure for the single-call aspect: it takes the completion from the run arguments and the login
 * result string from slot 1 of its state, then calls onSuccessBody.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneManager$14$1$AjcClosure1 extends AroundClosure {

    public ZStoneManager$14$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) super.state;
        ZStoneManager$14$1.onSuccessBody((ZStoneManager$14$1) args[0], (String) state[1]);
        return null;
     }
}
