/*
 * Around-closure for the task's run body: on proceed it takes the task from args and the
 * SyncTaskChain from its captured state, then calls run_aroundBody2, which adds the LogSafeAspect
 * layer.
 */
package org.fenlario.zstone.compute;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class ZStoneLicenseServerTypeSync$1$AjcClosure3 extends AroundClosure {
	public ZStoneLicenseServerTypeSync$1$AjcClosure3(Object[] args) { super(args); }
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		ZStoneLicenseServerTypeSync$1.run_aroundBody2((ZStoneLicenseServerTypeSync$1) args[0], (SyncTaskChain) state[1]);
		return null;
	}
}
