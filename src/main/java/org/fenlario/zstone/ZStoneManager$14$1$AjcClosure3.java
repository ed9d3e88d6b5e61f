/*
 * Closure for the async-backup aspect: it takes the completion from the run arguments and the
 * string result from slot 1 of its state, then calls onSuccessSingleCall.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneManager$14$1$AjcClosure3 extends AroundClosure {

    public ZStoneManager$14$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) super.state;
        ZStoneManager$14$1.onSuccessSingleCall((ZStoneManager$14$1) args[0], (String) state[1]);
        return null;
     }
}
