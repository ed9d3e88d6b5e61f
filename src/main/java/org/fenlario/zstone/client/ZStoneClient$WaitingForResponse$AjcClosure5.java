/*
 * Lets around advice resume WaitingForResponse's access$1 body. Run takes the WaitingForResponse
 * instance, the ReturnValueCompletion and the join point from captured state slots 0, 1 and 2.
 */
package org.fenlario.zstone.client;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.ReturnValueCompletion;

public class ZStoneClient$WaitingForResponse$AjcClosure5 extends AroundClosure {
    public ZStoneClient$WaitingForResponse$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneClient.WaitingForResponse.access$1_aroundBody4((ZStoneClient.WaitingForResponse) state[0], (ReturnValueCompletion) state[1], (JoinPoint) state[2]);
        return null;
    }
}
