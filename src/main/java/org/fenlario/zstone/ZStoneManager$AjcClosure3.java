package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.zstone.api.APIZStoneTestConnectionMsg;

public class ZStoneManager$AjcClosure3 extends AroundClosure {
   public ZStoneManager$AjcClosure3(Object[] os) {
      super(os);
   }

   /**
    * State holds manager, message and join point in that order; the handler is void, so null
    * returns.
    */
   public Object run(Object[] os) {
      Object[] state = this.state;
      ZStoneManager.handle_aroundBody2((ZStoneManager)state[0], (APIZStoneTestConnectionMsg)state[1], (JoinPoint)state[2]);
      return null;
   }
}
