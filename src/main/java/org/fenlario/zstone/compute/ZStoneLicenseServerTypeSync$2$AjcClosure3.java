/*
 * Around-closure whose run casts the first argument to the $2 callback and calls
 * success_aroundBody2, which adds the CompletionSingleCallAspect layer.
 */
package org.fenlario.zstone.compute;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneLicenseServerTypeSync$2$AjcClosure3 extends AroundClosure {
	public ZStoneLicenseServerTypeSync$2$AjcClosure3(Object[] args) { super(args); }
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		ZStoneLicenseServerTypeSync$2.success_aroundBody2((ZStoneLicenseServerTypeSync$2) args[0]);
		return null;
	}
}
