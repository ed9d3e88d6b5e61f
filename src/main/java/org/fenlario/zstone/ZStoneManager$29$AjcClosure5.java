/*
 * Closure that calls ZStoneManager$29.fail_aroundBody4 with the target from the first slot of
 * run's arguments and the ErrorCode from captured state slot one.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneManager$29$AjcClosure5 extends AroundClosure {
    public ZStoneManager$29$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$29.fail_aroundBody4((ZStoneManager$29) args[0], (ErrorCode) state[1]);
        return null;
    }
}
