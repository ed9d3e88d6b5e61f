/*
 * Around-closure whose run calls fail_aroundBody6 with the ErrorCode from state[1], applying the
 * CompletionSingleCallAspect around advice before the real failure body runs.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneManager$13$1$AjcClosure7 extends AroundClosure {
    public ZStoneManager$13$1$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$13$1.fail_aroundBody6((ZStoneManager$13$1)args[0],(ErrorCode)state[1]);
        return null;
    }
}
