/*
 * Closure for the async-safe advice around updateAdditionalLicense. Its run reads the factory,
 * update context, session, completion and join point from state[0] through state[4], calls the
 * body and returns null.
 */
package org.fenlario.zstone.compute;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.Completion;
import org.fenlario.license.LicenseManagerImpl;
import org.fenlario.license.entity.AdditionSession;

public class ZsvZStoneLicenseFactory$AjcClosure3 extends AroundClosure {
  public ZsvZStoneLicenseFactory$AjcClosure3 (Object[] args) {
    super(args);
  }
  public Object run(Object[] args) {
    Object[] state = super.state;
    ZsvZStoneLicenseFactory.updateAdditionalLicense_aroundBody2((ZsvZStoneLicenseFactory)state[0], (LicenseManagerImpl.UpdateLicenseContext)state[1], (AdditionSession)state[2], (Completion)state[3], (JoinPoint)state[4]);
    return null;
  }
}
