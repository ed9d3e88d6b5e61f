/*
 * Closure run by AsyncBackupAspect's around-advice; it calls handle_aroundBody0 with the handler
 * from args[0] and the flow data from state index 1, returning null.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneManager$19$AjcClosure1 extends AroundClosure {
    public ZStoneManager$19$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = ((Object[]) super.state);
        ZStoneManager$19.handle_aroundBody0((ZStoneManager$19) (args[0]), (Map) (state[1]));
        return null;
    }
}
