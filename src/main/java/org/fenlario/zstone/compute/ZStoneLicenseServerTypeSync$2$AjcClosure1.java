/*
 * Around-closure whose run casts the first argument to the $2 callback and calls
 * success_aroundBody0, which saves the tag and finishes the completion.
 */
package org.fenlario.zstone.compute;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneLicenseServerTypeSync$2$AjcClosure1 extends AroundClosure {
	public ZStoneLicenseServerTypeSync$2$AjcClosure1(Object[] args) { super(args); }
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		ZStoneLicenseServerTypeSync$2.success_aroundBody0((ZStoneLicenseServerTypeSync$2) args[0]);
		return null;
	}
}
