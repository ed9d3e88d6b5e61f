/*
 * Around-closure whose run casts the first argument to the $1$1 completion and calls
 * done_aroundBody2, which adds the CompletionSingleCallAspect layer.
 */
package org.fenlario.zstone.compute;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneLicenseServerTypeSync$1$1$AjcClosure3 extends AroundClosure {
	public ZStoneLicenseServerTypeSync$1$1$AjcClosure3(Object[] args) { super(args); }
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		ZStoneLicenseServerTypeSync$1$1.done_aroundBody2((ZStoneLicenseServerTypeSync$1$1) args[0]);
		return null;
	}
}
