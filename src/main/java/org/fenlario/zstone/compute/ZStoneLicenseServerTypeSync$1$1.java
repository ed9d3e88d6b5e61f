/*
 * Completion handed to the reconcile step, whose done() is the only shown way the SyncTaskChain
 * moves on. A done() call passes through three layers in a fixed order: SetThreadContextAspect's
 * before advice, AsyncBackupAspect's around advice through AjcClosure3, then
 * CompletionSingleCallAspect's around advice through AjcClosure1. Only the innermost body calls
 * chain.next().
 */
package org.fenlario.zstone.compute;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.NoErrorCompletion;

	class ZStoneLicenseServerTypeSync$1$1 extends NoErrorCompletion {
		final ZStoneLicenseServerTypeSync$1 task;
		/**
		 * Chain released on done(); the creating task also passes it as this completion's backup
		 * array.
		 */
		private final SyncTaskChain chain;
	
		ZStoneLicenseServerTypeSync$1$1(ZStoneLicenseServerTypeSync$1 task, AsyncBackup[] backups, SyncTaskChain chain) {
			super(backups);
			this.task = task;
			this.chain = chain;
			// Runs HasThreadContextAspect's after advice once both fields are assigned.
			HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
		}
	
		@Override
		public void done() {
			SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$6$936222c0(this);
			AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$5$dec27836(this, new ZStoneLicenseServerTypeSync$1$1$AjcClosure3(new Object[]{this}));
		}
	
		static final void done_aroundBody0(final ZStoneLicenseServerTypeSync$1$1 completion) {
			// Innermost step of done(), reached only after both around advices proceed.
			completion.chain.next();
		}

		static final void done_aroundBody2(final ZStoneLicenseServerTypeSync$1$1 completion) {
			CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$5$dec27836(completion, new ZStoneLicenseServerTypeSync$1$1$AjcClosure1(new Object[]{completion}));
		}
}
