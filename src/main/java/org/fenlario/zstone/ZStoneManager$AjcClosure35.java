package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.zstone.message.LogInZStoneMsg;

public class ZStoneManager$AjcClosure35 extends AroundClosure {
   public ZStoneManager$AjcClosure35(Object[] os) {
      super(os);
   }

   /**
    * State order is manager, message, completion, join point; the result goes through the
    * completion, so run returns null.
    */
   public Object run(Object[] os) {
      Object[] state = this.state;
      ZStoneManager.lambda$0_aroundBody34((ZStoneManager)state[0], (LogInZStoneMsg)state[1], (ReturnValueCompletion)state[2], (JoinPoint)state[3]);
      return null;
   }
}
