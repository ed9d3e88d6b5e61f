package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.zstone.api.APIAddZStoneMsg;

public class ZStoneManager$AjcClosure5 extends AroundClosure {
   public ZStoneManager$AjcClosure5(Object[] os) {
      super(os);
   }

   /**
    * State holds manager, message and join point in that order; the handler is void, so null
    * returns.
    */
   public Object run(Object[] os) {
      Object[] state = this.state;
      ZStoneManager.handle_aroundBody4((ZStoneManager)state[0], (APIAddZStoneMsg)state[1], (JoinPoint)state[2]);
      return null;
   }
}
