/*
 * Around-closure for the task's run body: on proceed it takes the task from args and the
 * SyncTaskChain from its captured state, then calls run_aroundBody0, which starts the reconcile.
 */
package org.fenlario.zstone.compute;

import org.aspectj.runtime.internal.AroundClosure;
import org.fenlario.core.thread.SyncTaskChain;

public class ZStoneLicenseServerTypeSync$1$AjcClosure1 extends AroundClosure {
	public ZStoneLicenseServerTypeSync$1$AjcClosure1(Object[] args) { super(args); }
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		ZStoneLicenseServerTypeSync$1.run_aroundBody0((ZStoneLicenseServerTypeSync$1) args[0], (SyncTaskChain) state[1]);
		return null;
	}
}
