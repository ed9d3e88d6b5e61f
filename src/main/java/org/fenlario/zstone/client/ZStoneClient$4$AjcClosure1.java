/*
 * Lets around advice resume a completion's success body: run takes the completion from its first
 * argument and the job response from captured state slot 1.
 */
package org.fenlario.zstone.client;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneClient$4$AjcClosure1 extends AroundClosure {
    public ZStoneClient$4$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneClient$4.success_aroundBody0((ZStoneClient$4) args[0], (ZStoneClient.ZStoneJobResponse) state[1]);
        return null;
    }
}
