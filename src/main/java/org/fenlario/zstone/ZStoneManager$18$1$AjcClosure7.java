/*
 * Outer closure for the failure path, run by AsyncBackupAspect's advice; it hands the callback and
 * the error code at state index 1 to fail_aroundBody6, which adds the single-call layer.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneManager$18$1$AjcClosure7 extends AroundClosure {
    public ZStoneManager$18$1$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = ((Object[]) super.state);
        ZStoneManager$18$1.fail_aroundBody6((ZStoneManager$18$1) (args[0]), (ErrorCode) (state[1]));
        return null;
    }
}
