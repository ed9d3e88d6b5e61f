/*
 * Around-closure whose run takes the $2 callback from args and the ErrorCode from its captured
 * state, then calls fail_aroundBody4, which logs and finishes the completion.
 */
package org.fenlario.zstone.compute;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneLicenseServerTypeSync$2$AjcClosure5 extends AroundClosure {
	public ZStoneLicenseServerTypeSync$2$AjcClosure5(Object[] args) { super(args); }
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		ZStoneLicenseServerTypeSync$2.fail_aroundBody4((ZStoneLicenseServerTypeSync$2) args[0], (ErrorCode) state[1]);
		return null;
	}
}
