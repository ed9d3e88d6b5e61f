/*
 * Closure whose run calls ZStoneManager$33's handle body, taking the handler from args and the
 * error code and data map from stored state indexes 1 and 2.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneManager$33$AjcClosure1 extends AroundClosure {
    public ZStoneManager$33$AjcClosure1(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        ZStoneManager$33.handle_aroundBody0((ZStoneManager$33)args[0], (ErrorCode)state[1], (Map)state[2]);
        return null;
    }
}
