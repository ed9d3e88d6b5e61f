/*
 * Around closure whose run passes the completion in args[0] to
 * ZStoneManager$24$1.success_aroundBody2.
 */
package org.fenlario.zstone;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneManager$24$1$AjcClosure3 extends AroundClosure {
   public ZStoneManager$24$1$AjcClosure3(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      ZStoneManager$24$1.success_aroundBody2((ZStoneManager$24$1)args[0]);
      return null;
   }
}
