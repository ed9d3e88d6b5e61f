/*
 * Calls ZStoneManager$21$1.fail_aroundBody4 with the object at args[0] and the ErrorCode at state
 * index 1, and returns null.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneManager$21$1$AjcClosure5 extends AroundClosure {
    public ZStoneManager$21$1$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = ((Object[]) super.state);
        ZStoneManager$21$1.fail_aroundBody4((ZStoneManager$21$1) (args[0]), (ErrorCode) (state[1]));
        return null;
    }
}
