/*
 * Closure for the async-backup aspect: it takes the completion from the run arguments and the
 * string result from slot 1 of its state, then calls onSuccessSingleCall.
 */
package org.fenlario.zstone;

public class ZStoneManager$14$1$AjcClosure3 extends org.aspectj.runtime.internal.AroundClosure {

    public ZStoneManager$14$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) super.state;
        ZStoneManager$14$1.onSuccessSingleCall((org.fenlario.zstone.ZStoneManager$14$1) args[0], (java.lang.String) state[1]);
        return null;
     }
}
