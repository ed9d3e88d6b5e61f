/*
 * Lets around advice resume failure: run takes the completion from its first argument and the
 * error code from state slot 1, then enters the single-call failure step.
 */
package org.fenlario.zstone.client;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneClient$1$AjcClosure7 extends AroundClosure {
    public ZStoneClient$1$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneClient$1.fail_aroundBody6((ZStoneClient$1) args[0], (ErrorCode) state[1]);
        return null;
    }
}
