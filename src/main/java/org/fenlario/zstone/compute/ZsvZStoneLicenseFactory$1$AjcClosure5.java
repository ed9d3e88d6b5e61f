/*
 * Closure for the inner failure layer. Its run casts args[0] to the callback and state[1] to an
 * ErrorCode, calls fail_aroundBody4 to forward it, and returns null.
 */
package org.fenlario.zstone.compute;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZsvZStoneLicenseFactory$1$AjcClosure5 extends AroundClosure {
  public ZsvZStoneLicenseFactory$1$AjcClosure5 (Object[] args) {
    super(args);
  }
  public Object run(Object[] args) {
    Object[] state = super.state;
    ZsvZStoneLicenseFactory$1.fail_aroundBody4((ZsvZStoneLicenseFactory$1)args[0], (ErrorCode)state[1]);
    return null;
  }
}
