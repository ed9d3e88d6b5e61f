package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigMsg;

public class ZStoneManager$AjcClosure11 extends AroundClosure {
   public ZStoneManager$AjcClosure11(Object[] os) {
      super(os);
   }

   /**
    * Casts the captured state as target, message, completion and join point; the outcome goes
    * through the completion, so null.
    */
   public Object run(Object[] os) {
      Object[] state = this.state;
      ZStoneManager.UpdateZStoneClusterConfig_aroundBody10((ZStoneManager)state[0], (APIUpdateZStoneClusterConfigMsg)state[1], (Completion)state[2], (JoinPoint)state[3]);
      return null;
   }
}
