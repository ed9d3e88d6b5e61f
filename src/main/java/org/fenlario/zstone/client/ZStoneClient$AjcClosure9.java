/*
 * Lets around advice resume updateClusterInternal. Run passes state slot 1 on as a plain Object,
 * uncast, together with the client, a string, an unboxed long, the completion and the join point.
 */
package org.fenlario.zstone.client;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.fenlario.header.core.ReturnValueCompletion;

public class ZStoneClient$AjcClosure9 extends AroundClosure {
    public ZStoneClient$AjcClosure9(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneClient.updateClusterInternal_aroundBody8((ZStoneClient) state[0], state[1], (String) state[2], Conversions.longValue(state[3]), (ReturnValueCompletion) state[4], (JoinPoint) state[5]);
        return null;
    }
}
