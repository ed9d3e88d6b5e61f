/*
 * Around-closure for reconcileOne: on proceed it reads the sync instance, ZStone uuid, completion
 * and join point from its captured state. It then runs reconcileOne_aroundBody0, which holds the
 * reconcile logic.
 */
package org.fenlario.zstone.compute;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.NoErrorCompletion;

public class ZStoneLicenseServerTypeSync$AjcClosure1 extends AroundClosure {
	public ZStoneLicenseServerTypeSync$AjcClosure1(Object[] args) { super(args); }
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		ZStoneLicenseServerTypeSync.reconcileOne_aroundBody0((ZStoneLicenseServerTypeSync) state[0], (String) state[1], (NoErrorCompletion) state[2], (JoinPoint) state[3]);
		return null;
	}
}
