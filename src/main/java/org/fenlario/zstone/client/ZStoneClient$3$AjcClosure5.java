/*
 * Lets around advice resume failure: run takes the completion from its first argument and the
 * error code from state slot 1, then forwards that code to the wrapped completion.
 */
package org.fenlario.zstone.client;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneClient$3$AjcClosure5 extends AroundClosure {
    public ZStoneClient$3$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneClient$3.fail_aroundBody4((ZStoneClient$3) args[0], (ErrorCode) state[1]);
        return null;
    }
}
