/*
 * Closure for the reload-reply callback. Its run casts args[0] to the callback and state[1] to the
 * MessageReply, calls run_aroundBody0 to log the outcome, and returns null.
 */
package org.fenlario.zstone.compute;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.message.MessageReply;

public class ZsvZStoneLicenseFactory$2$AjcClosure1 extends AroundClosure {
  public ZsvZStoneLicenseFactory$2$AjcClosure1 (Object[] args) {
    super(args);
  }
  public Object run(Object[] args) {
    Object[] state = super.state;
    ZsvZStoneLicenseFactory$2.run_aroundBody0((ZsvZStoneLicenseFactory$2)args[0], (MessageReply)state[1]);
    return null;
  }
}
