package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.zstone.api.APIUpdateZStoneHostConfigMsg;

public class ZStoneManager$AjcClosure13 extends AroundClosure {
   public ZStoneManager$AjcClosure13(Object[] os) {
      super(os);
   }

   /**
    * Casts state as manager, message and join point, in that order; the handler is void, so null
    * returns.
    */
   public Object run(Object[] os) {
      Object[] state = this.state;
      ZStoneManager.handle_aroundBody12((ZStoneManager)state[0], (APIUpdateZStoneHostConfigMsg)state[1], (JoinPoint)state[2]);
      return null;
   }
}
