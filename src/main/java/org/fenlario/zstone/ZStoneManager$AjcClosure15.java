package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.zstone.api.APIRemoveZStoneMsg;

public class ZStoneManager$AjcClosure15 extends AroundClosure {
   public ZStoneManager$AjcClosure15(Object[] os) {
      super(os);
   }

   /**
    * The captured state order is manager, message, join point; the handler returns nothing, hence
    * null.
    */
   public Object run(Object[] os) {
      Object[] state = this.state;
      ZStoneManager.handle_aroundBody14((ZStoneManager)state[0], (APIRemoveZStoneMsg)state[1], (JoinPoint)state[2]);
      return null;
   }
}
