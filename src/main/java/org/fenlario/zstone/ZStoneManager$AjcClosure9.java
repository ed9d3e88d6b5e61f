package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigMsg;

public class ZStoneManager$AjcClosure9 extends AroundClosure {
   public ZStoneManager$AjcClosure9(Object[] os) {
      super(os);
   }

   /**
    * State order is manager, message, join point; the handler has no return value, so run returns
    * null.
    */
   public Object run(Object[] os) {
      Object[] state = this.state;
      ZStoneManager.handle_aroundBody8((ZStoneManager)state[0], (APIUpdateZStoneClusterConfigMsg)state[1], (JoinPoint)state[2]);
      return null;
   }
}
