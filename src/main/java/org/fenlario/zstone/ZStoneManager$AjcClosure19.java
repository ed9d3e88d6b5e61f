package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.zstone.message.ReloadLicenseInZStoneMsg;

public class ZStoneManager$AjcClosure19 extends AroundClosure {
   public ZStoneManager$AjcClosure19(Object[] os) {
      super(os);
   }

   /**
    * State order is manager, message and join point; the handler is void, so run returns null.
    */
   public Object run(Object[] os) {
      Object[] state = this.state;
      ZStoneManager.handle_aroundBody18((ZStoneManager)state[0], (ReloadLicenseInZStoneMsg)state[1], (JoinPoint)state[2]);
      return null;
   }
}
