/*
 * Closure that success hands to AsyncBackupAspect's around advice. Its run casts args[0] to the
 * callback and state[1] to the result, then calls success_aroundBody2, which adds the next advice
 * layer.
 */
package org.fenlario.zstone.compute;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.zstone.client.ZStoneClient;

public class ZsvZStoneLicenseFactory$1$AjcClosure3 extends AroundClosure {
  public ZsvZStoneLicenseFactory$1$AjcClosure3 (Object[] args) {
    super(args);
  }
  public Object run(Object[] args) {
    Object[] state = super.state;
    ZsvZStoneLicenseFactory$1.success_aroundBody2((ZsvZStoneLicenseFactory$1)args[0], (ZStoneClient.GetLicensesResult)state[1]);
    return null;
  }
}
