package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.zstone.entity.ZStoneVO;

public class ZStoneManager$AjcClosure23 extends AroundClosure {
   public ZStoneManager$AjcClosure23(Object[] os) {
      super(os);
   }

   /**
    * State order is manager, record, completion, join point; licenses come back through the
    * completion, not here.
    */
   public Object run(Object[] os) {
      Object[] state = this.state;
      ZStoneManager.getZsvAdditionalLicenses_aroundBody22((ZStoneManager)state[0], (ZStoneVO)state[1], (ReturnValueCompletion)state[2], (JoinPoint)state[3]);
      return null;
   }
}
