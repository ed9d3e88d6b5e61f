/*
 * Closure that runs ZStoneManager$27.fail_aroundBody6, which puts CompletionSingleCallAspect
 * advice around the failure reply. The target comes from argument slot zero and the ErrorCode from
 * state slot one.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneManager$27$AjcClosure7 extends AroundClosure {
    public ZStoneManager$27$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$27.fail_aroundBody6((ZStoneManager$27) args[0], (ErrorCode) state[1]);
        return null;
    }
}
