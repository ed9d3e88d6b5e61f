package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.zstone.api.APIAddZStoneMsg;

public class ZStoneManager$AjcClosure7 extends AroundClosure {
   public ZStoneManager$AjcClosure7(Object[] os) {
      super(os);
   }

   /**
    * Message and join point are read from state at indexes 1 and 2; the handler is void, so null
    * returns.
    */
   public Object run(Object[] os) {
      Object[] state = this.state;
      ZStoneManager.handle_aroundBody6((ZStoneManager)os[0], (APIAddZStoneMsg)state[1], (JoinPoint)state[2]);
      return null;
   }
}
