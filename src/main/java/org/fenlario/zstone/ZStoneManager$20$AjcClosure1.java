/*
 * Closure run by AsyncBackupAspect's around-advice; it calls handle_aroundBody0 with the handler
 * from args[0], the error code from state index 1 and the flow data from state index 2, returning
 * null.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneManager$20$AjcClosure1 extends AroundClosure {
    public ZStoneManager$20$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = ((Object[]) super.state);
        ZStoneManager$20.handle_aroundBody0((ZStoneManager$20) (args[0]), (ErrorCode) (state[1]),
                (Map) (state[2]));
        return null;
    }
}
