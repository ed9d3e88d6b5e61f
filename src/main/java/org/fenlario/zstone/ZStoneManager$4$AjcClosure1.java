package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.WhileCompletion;
import org.fenlario.zstone.api.APIGetZStoneCapabilityMsg;
import org.fenlario.zstone.client.ZStoneClient;
import org.fenlario.zstone.entity.ZStoneClusterView;

public class ZStoneManager$4$AjcClosure1 extends AroundClosure {
    public ZStoneManager$4$AjcClosure1(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        // All six arguments come from stored state in order: client, session uuid array, request
        // message, cluster view, loop completion and join point. The run args array is not read.
        ZStoneManager$4.lambda$0_aroundBody0((ZStoneClient)state[0], (String[])state[1], (APIGetZStoneCapabilityMsg)state[2], (ZStoneClusterView)state[3], (WhileCompletion)state[4], (JoinPoint)state[5]);
        return null;
    }
}
