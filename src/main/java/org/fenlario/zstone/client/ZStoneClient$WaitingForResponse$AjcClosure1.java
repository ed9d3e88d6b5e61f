/*
 * Lets around advice resume WaitingForResponse's run body. Run takes the WaitingForResponse
 * instance, the ReturnValueCompletion and the join point from captured state slots 0, 1 and 2.
 */
package org.fenlario.zstone.client;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.ReturnValueCompletion;

public class ZStoneClient$WaitingForResponse$AjcClosure1 extends AroundClosure {
    public ZStoneClient$WaitingForResponse$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneClient.WaitingForResponse.run_aroundBody0((ZStoneClient.WaitingForResponse) state[0], (ReturnValueCompletion) state[1], (JoinPoint) state[2]);
        return null;
    }
}
