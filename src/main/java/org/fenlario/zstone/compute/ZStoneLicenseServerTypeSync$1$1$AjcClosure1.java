/*
 * Around-closure whose run casts the first argument to the $1$1 completion and calls
 * done_aroundBody0, which moves the task chain on.
 */
package org.fenlario.zstone.compute;

import org.aspectj.runtime.internal.AroundClosure;

public class ZStoneLicenseServerTypeSync$1$1$AjcClosure1 extends AroundClosure {
	public ZStoneLicenseServerTypeSync$1$1$AjcClosure1(Object[] args) { super(args); }
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		ZStoneLicenseServerTypeSync$1$1.done_aroundBody0((ZStoneLicenseServerTypeSync$1$1) args[0]);
		return null;
	}
}
