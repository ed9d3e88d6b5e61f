/*
 * Closure for the single-call aspect on failure: it takes the completion from the arguments and
 * the ErrorCode from slot 1 of its state, then calls onFailBody.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneManager$17$1$AjcClosure5 extends AroundClosure {

    public ZStoneManager$17$1$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) super.state;
        ZStoneManager$17$1.onFailBody((ZStoneManager$17$1) args[0], (ErrorCode) state[1]);
        return null;
     }
}
