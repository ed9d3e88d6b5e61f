/*
 * Around-closure whose run passes the handler from args[0], the ErrorCode at state[1] and the data
 * map at state[2] to handle_aroundBody0, which publishes the failed event.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneManager$12$AjcClosure1 extends AroundClosure {
    public ZStoneManager$12$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$12.handle_aroundBody0((ZStoneManager$12)args[0],(ErrorCode)state[1],(Map)state[2]);
        return null;
    }
}
