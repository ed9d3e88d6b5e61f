/*
 * Around-closure for the innermost failure layer: run passes the completion from args[0] and the
 * ErrorCode held at state[1] to fail_aroundBody4, which fails the flow trigger.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneManager$1$1$AjcClosure5 extends AroundClosure {
    public ZStoneManager$1$1$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$1$1.fail_aroundBody4((ZStoneManager$1$1)args[0],(ErrorCode)state[1]);
        return null;
    }
}
