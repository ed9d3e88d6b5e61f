/*
 * Lets around advice resume waitForApiResponse. Run unpacks the client, the ApiResponse, the
 * result class, the completion and the join point from captured state slots 0 to 4.
 */
package org.fenlario.zstone.client;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.ReturnValueCompletion;

public class ZStoneClient$AjcClosure13 extends AroundClosure {
    public ZStoneClient$AjcClosure13(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneClient.waitForApiResponse_aroundBody12((ZStoneClient) state[0], (ZStoneClient.ApiResponse) state[1], (Class) state[2], (ReturnValueCompletion) state[3], (JoinPoint) state[4]);
        return null;
    }
}
