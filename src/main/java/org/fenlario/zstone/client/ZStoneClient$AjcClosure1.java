/*
 * Lets around advice resume reloadLicenses. Unlike the callback closures, run takes every value
 * from captured state: the client, a string, a long that Conversions.longValue unboxes, the
 * completion and the join point.
 */
package org.fenlario.zstone.client;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.fenlario.header.core.Completion;

public class ZStoneClient$AjcClosure1 extends AroundClosure {
    public ZStoneClient$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneClient.reloadLicenses_aroundBody0((ZStoneClient) state[0], (String) state[1], Conversions.longValue(state[2]), (Completion) state[3], (JoinPoint) state[4]);
        return null;
    }
}
