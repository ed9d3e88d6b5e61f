/*
 * Innermost closure for the failure path, run by CompletionSingleCallAspect's advice; it passes
 * the callback from args[0] and the error code from state index 1 to fail_aroundBody4 and returns
 * null.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneManager$18$1$AjcClosure5 extends AroundClosure {
    public ZStoneManager$18$1$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = ((Object[]) super.state);
        ZStoneManager$18$1.fail_aroundBody4((ZStoneManager$18$1) (args[0]), (ErrorCode) (state[1]));
        return null;
    }
}
