/*
 * Lets around advice resume updateCluster14. Run unpacks the client, an UpdateClusterCommand54, a
 * string, a long unboxed with Conversions.longValue, the ReturnValueCompletion and the join point
 * from captured state.
 */
package org.fenlario.zstone.client;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.fenlario.header.core.ReturnValueCompletion;

public class ZStoneClient$AjcClosure7 extends AroundClosure {
    public ZStoneClient$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneClient.updateCluster14_aroundBody6((ZStoneClient) state[0], (ZStoneClient.UpdateClusterCommand54) state[1], (String) state[2], Conversions.longValue(state[3]), (ReturnValueCompletion) state[4], (JoinPoint) state[5]);
        return null;
    }
}
