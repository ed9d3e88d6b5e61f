/*
 * AspectJ around-advice closure. Its run casts args[0] to the success callback and state[1] to the
 * licenses result, then calls success_aroundBody0 and returns null.
 */
package org.fenlario.zstone.compute;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.zstone.client.ZStoneClient;

public class ZsvZStoneLicenseFactory$1$AjcClosure1 extends AroundClosure {
  public ZsvZStoneLicenseFactory$1$AjcClosure1 (Object[] args) {
    super(args);
  }
  public Object run(Object[] args) {
    Object[] state = super.state;
    ZsvZStoneLicenseFactory$1.success_aroundBody0((ZsvZStoneLicenseFactory$1)args[0], (ZStoneClient.GetLicensesResult)state[1]);
    return null;
  }
}
