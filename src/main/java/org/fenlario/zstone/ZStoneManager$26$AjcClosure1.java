/*
 * Closure that runs ZStoneManager$26's error-publishing body. It takes the handler from the first
 * slot of run's arguments, and the ErrorCode and map from captured state slots one and two.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneManager$26$AjcClosure1 extends AroundClosure {
    public ZStoneManager$26$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$26.handle_aroundBody0((ZStoneManager$26) args[0], (ErrorCode) state[1], (Map) state[2]);
        return null;
    }
}
