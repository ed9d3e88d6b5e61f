/*
 * Lets around advice resume success: run takes the completion from its first argument and the
 * response from state slot 1, then enters the single-call step.
 */
package org.fenlario.zstone.client;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneClient$1$AjcClosure3 extends AroundClosure {
    public ZStoneClient$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneClient$1.success_aroundBody2((ZStoneClient$1) args[0], (ZStoneClient.ZStoneJobResponse) state[1]);
        return null;
    }
}
