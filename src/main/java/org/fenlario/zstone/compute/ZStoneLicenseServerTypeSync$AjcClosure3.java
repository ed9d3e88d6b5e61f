/*
 * Around-closure for access$0: on proceed it reads the sync instance, ZStone uuid, completion and
 * join point from its captured state. It then runs access$0_aroundBody2, which forwards to
 * reconcileOne.
 */
package org.fenlario.zstone.compute;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.header.core.NoErrorCompletion;

public class ZStoneLicenseServerTypeSync$AjcClosure3 extends AroundClosure {
	public ZStoneLicenseServerTypeSync$AjcClosure3(Object[] args) { super(args); }
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		ZStoneLicenseServerTypeSync.access$0_aroundBody2((ZStoneLicenseServerTypeSync) state[0], (String) state[1], (NoErrorCompletion) state[2], (JoinPoint) state[3]);
		return null;
	}
}
