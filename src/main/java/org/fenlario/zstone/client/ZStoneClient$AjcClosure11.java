/*
 * Lets around advice resume addHost. Run takes every value from captured state: the client, the
 * AddHostCommand, a string, the completion and the join point, in that order.
 */
package org.fenlario.zstone.client;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;

public class ZStoneClient$AjcClosure11 extends AroundClosure {
    public ZStoneClient$AjcClosure11(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneClient.addHost_aroundBody10((ZStoneClient) state[0], (ZStoneClient.AddHostCommand) state[1], (String) state[2], (Completion) state[3], (JoinPoint) state[4]);
        return null;
    }
}
