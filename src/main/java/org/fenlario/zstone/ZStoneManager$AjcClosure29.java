package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;
import org.fenlario.softwarePackage.header.SoftwarePackageVO;

public class ZStoneManager$AjcClosure29 extends AroundClosure {
   public ZStoneManager$AjcClosure29(Object[] os) {
      super(os);
   }

   /**
    * State order is manager, package, completion, join point; the result reaches the caller only
    * through the completion.
    */
   public Object run(Object[] os) {
      Object[] state = this.state;
      ZStoneManager.cleanSoftwarePackage_aroundBody28((ZStoneManager)state[0], (SoftwarePackageVO)state[1], (Completion)state[2], (JoinPoint)state[3]);
      return null;
   }
}
