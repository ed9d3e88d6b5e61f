/*
 * Closure that fail gives to AsyncBackupAspect's around advice. Its run casts args[0] and
 * state[1], then calls fail_aroundBody6, which adds the CompletionSingleCallAspect layer.
 */
package org.fenlario.zstone.compute;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZsvZStoneLicenseFactory$1$AjcClosure7 extends AroundClosure {
  public ZsvZStoneLicenseFactory$1$AjcClosure7 (Object[] args) {
    super(args);
  }
  public Object run(Object[] args) {
    Object[] state = super.state;
    ZsvZStoneLicenseFactory$1.fail_aroundBody6((ZsvZStoneLicenseFactory$1)args[0], (ErrorCode)state[1]);
    return null;
  }
}
