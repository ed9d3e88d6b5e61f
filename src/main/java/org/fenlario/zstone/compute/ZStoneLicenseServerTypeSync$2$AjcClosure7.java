/*
 * Around-closure whose run takes the $2 callback from args and the ErrorCode from its captured
 * state, then calls fail_aroundBody6, which adds the CompletionSingleCallAspect layer.
 */
package org.fenlario.zstone.compute;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.errorcode.ErrorCode;

public class ZStoneLicenseServerTypeSync$2$AjcClosure7 extends AroundClosure {
	public ZStoneLicenseServerTypeSync$2$AjcClosure7(Object[] args) { super(args); }
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		ZStoneLicenseServerTypeSync$2.fail_aroundBody6((ZStoneLicenseServerTypeSync$2) args[0], (ErrorCode) state[1]);
		return null;
	}
}
