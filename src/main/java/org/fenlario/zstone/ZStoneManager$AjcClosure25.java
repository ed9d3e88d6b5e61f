package org.fenlario.zstone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;
import org.fenlario.header.identity.SessionInventory;
import org.fenlario.softwarePackage.header.SoftwarePackageVO;

public class ZStoneManager$AjcClosure25 extends AroundClosure {
   public ZStoneManager$AjcClosure25(Object[] os) {
      super(os);
   }

   /**
    * State holds manager, package, a string argument, session, completion and join point; the
    * outcome goes through the completion, so null.
    */
   public Object run(Object[] os) {
      Object[] state = this.state;
      ZStoneManager.installSoftwarePackage_aroundBody24((ZStoneManager)state[0], (SoftwarePackageVO)state[1], (String)state[2], (SessionInventory)state[3], (Completion)state[4], (JoinPoint)state[5]);
      return null;
   }
}
