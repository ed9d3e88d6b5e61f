package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigMsg;

public class ZStoneManager$AjcClosure33 extends AroundClosure {
   public ZStoneManager$AjcClosure33(Object[] os) {
      super(os);
   }

   /**
    * State order is manager, message, completion, join point; completion reports the outcome, so
    * run returns null.
    */
   public Object run(Object[] os) {
      Object[] state = this.state;
      ZStoneManager.access$6_aroundBody32((ZStoneManager)state[0], (APIUpdateZStoneClusterConfigMsg)state[1], (Completion)state[2], (JoinPoint)state[3]);
      return null;
   }
}
