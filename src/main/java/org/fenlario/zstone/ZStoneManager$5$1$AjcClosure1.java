/*
 * Around-advice closure: when AsyncBackupAspect proceeds, run calls
 * ZStoneManager$5$1.done_aroundBody0 with the handler from args[0] and the error list kept in its
 * saved state.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class ZStoneManager$5$1$AjcClosure1 extends AroundClosure {
    public ZStoneManager$5$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$5$1.done_aroundBody0((ZStoneManager$5$1)args[0], (ErrorCodeList)state[1]);
        return null;
    }
}
