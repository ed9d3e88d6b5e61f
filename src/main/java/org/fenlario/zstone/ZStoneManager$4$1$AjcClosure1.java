/*
 * Closure whose run calls ZStoneManager$4$1's done body, taking the instance from args and the
 * error list from stored state index 1.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCodeList;

public class ZStoneManager$4$1$AjcClosure1 extends AroundClosure {
    public ZStoneManager$4$1$AjcClosure1(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$4$1.done_aroundBody0((ZStoneManager$4$1)args[0], (ErrorCodeList)state[1]);
        return null;
    }
}
