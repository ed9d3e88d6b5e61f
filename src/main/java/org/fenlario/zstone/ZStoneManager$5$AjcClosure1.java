/*
 * Around-advice closure for ZStoneManager$5.lambda$0. Its saved state holds, in order, the client,
 * the session id array, the message, the cluster, the WhileCompletion and the join point. run
 * unpacks them in that same order, so the order must match the array built in lambda$0.
 */
package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.zstone.api.APIGetZStoneCapabilityMsg;
import org.fenlario.zstone.client.ZStoneClient;
import org.fenlario.zstone.entity.ZStoneClusterView;

public class ZStoneManager$5$AjcClosure1 extends AroundClosure {
    public ZStoneManager$5$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ZStoneManager$5.lambda$0_aroundBody0((ZStoneClient)state[0], (String[])state[1], (APIGetZStoneCapabilityMsg)state[2], (ZStoneClusterView)state[3], (WhileCompletion)state[4], (JoinPoint)state[5]);
        return null;
    }
}
