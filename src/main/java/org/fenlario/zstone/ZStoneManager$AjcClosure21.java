package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.identity.SessionInventory;
import org.fenlario.zstone.entity.ZStoneVO;

public class ZStoneManager$AjcClosure21 extends AroundClosure {
   public ZStoneManager$AjcClosure21(Object[] os) {
      super(os);
   }

   /**
    * State holds manager, record, session, completion and join point; the session UUID arrives
    * through the completion, so run returns null.
    */
   public Object run(Object[] os) {
      Object[] state = this.state;
      ZStoneManager.findZStoneSessionUuid_aroundBody20((ZStoneManager)state[0], (ZStoneVO)state[1], (SessionInventory)state[2], (ReturnValueCompletion)state[3], (JoinPoint)state[4]);
      return null;
   }
}
