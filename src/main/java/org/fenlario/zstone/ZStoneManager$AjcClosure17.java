package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.zstone.message.LogInZStoneMsg;

public class ZStoneManager$AjcClosure17 extends AroundClosure {
   public ZStoneManager$AjcClosure17(Object[] os) {
      super(os);
   }

   /**
    * The state indexes are manager, message, join point; any reply goes elsewhere, so run returns
    * null.
    */
   public Object run(Object[] os) {
      Object[] state = this.state;
      ZStoneManager.handle_aroundBody16((ZStoneManager)state[0], (LogInZStoneMsg)state[1], (JoinPoint)state[2]);
      return null;
   }
}
