/*
 * Around-advice closure: run calls ZStoneManager$7.handle_aroundBody0 with the handler from
 * args[0], and the error code and data map from saved state slots 1 and 2.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneManager$7$AjcClosure1 extends AroundClosure {
    public ZStoneManager$7$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$7.handle_aroundBody0((ZStoneManager$7)args[0], (ErrorCode)state[1], (Map)state[2]);
        return null;
    }
}
