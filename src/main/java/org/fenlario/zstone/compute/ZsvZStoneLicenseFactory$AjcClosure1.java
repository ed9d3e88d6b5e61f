/*
 * Closure for the async-safe advice around getZsvAdditionalLicenses. Its run reads the factory,
 * session, completion and join point from state[0] through state[3], calls the lookup body and
 * returns null.
 */
package org.fenlario.zstone.compute;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.license.entity.AdditionSession;

public class ZsvZStoneLicenseFactory$AjcClosure1 extends AroundClosure {
  public ZsvZStoneLicenseFactory$AjcClosure1 (Object[] args) {
    super(args);
  }
  public Object run(Object[] args) {
    Object[] state = super.state;
    ZsvZStoneLicenseFactory.getZsvAdditionalLicenses_aroundBody0((ZsvZStoneLicenseFactory)state[0], (AdditionSession)state[1], (ReturnValueCompletion)state[2], (JoinPoint)state[3]);
    return null;
  }
}
