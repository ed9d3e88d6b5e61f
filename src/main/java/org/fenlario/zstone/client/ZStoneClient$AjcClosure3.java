/*
 * Lets around advice resume changeLicenseServerType. Run unpacks the client, a string, the
 * ChangeLicenseServerTypeCmd, a long unboxed with Conversions.longValue, the completion and the
 * join point from captured state.
 */
package org.fenlario.zstone.client;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.fenlario.header.core.Completion;

public class ZStoneClient$AjcClosure3 extends AroundClosure {
    public ZStoneClient$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneClient.changeLicenseServerType_aroundBody2((ZStoneClient) state[0], (String) state[1], (ZStoneClient.ChangeLicenseServerTypeCmd) state[2], Conversions.longValue(state[3]), (Completion) state[4], (JoinPoint) state[5]);
        return null;
    }
}
