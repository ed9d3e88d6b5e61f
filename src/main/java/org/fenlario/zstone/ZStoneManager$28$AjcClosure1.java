/*
 * Closure that runs ZStoneManager$28's reply-handling body. It takes the callback from the first
 * slot of run's arguments and the MessageReply from captured state slot one.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class ZStoneManager$28$AjcClosure1 extends AroundClosure {
    public ZStoneManager$28$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$28.run_aroundBody0((ZStoneManager$28) args[0], (MessageReply) state[1]);
        return null;
    }
}
