/*
 * Lets AspectJ's around advice run the fail path of ZStoneManager$21$1 later, through
 * fail_aroundBody6.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneManager$21$1$AjcClosure7 extends AroundClosure {
   public ZStoneManager$21$1$AjcClosure7(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] closureState = this.state;
      // The completion comes from run's args, but the error code comes from the state captured at
      // construction.
      ZStoneManager$21$1.fail_aroundBody6((ZStoneManager$21$1)args[0], (ErrorCode)closureState[1]);
      return null;
   }
}
