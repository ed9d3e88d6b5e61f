/*
 * Chain task that reconciles one ZStone's license server type, submitted once per uuid by
 * submitReconcile. run() passes through SetThreadContextAspect, then AsyncBackupAspect via
 * AjcClosure3, then LogSafeAspect via AjcClosure1. The innermost body calls access$0 with a $1$1
 * completion bound to the chain. The chain moves on only when that completion's done() runs, so
 * the reconcile must call it on every path.
 */
package org.fenlario.zstone.compute;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.LogSafeAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.thread.ChainTask;
import org.fenlario.core.thread.SyncTaskChain;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.PassMaskWordsAspect;
import org.fenlario.header.core.AsyncBackup;

	class ZStoneLicenseServerTypeSync$1 extends ChainTask {
		final ZStoneLicenseServerTypeSync sync;
		/**
		 * ZStone to reconcile; it also forms the task's sync signature and name.
		 */
		private final String zstoneUuid;
	
		ZStoneLicenseServerTypeSync$1(ZStoneLicenseServerTypeSync sync, AsyncBackup backup, AsyncBackup[] backups, String zstoneUuid) {
			super(backup, backups);
			this.sync = sync;
			this.zstoneUuid = zstoneUuid;
			try {
				HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
			} finally {
				// Placed in finally so PassMaskWordsAspect's advice still runs if
				// HasThreadContextAspect's advice throws.
				PassMaskWordsAspect.aspectOf().ajc$after$org_fenlario_header_PassMaskWordsAspect$1$a7cdb9ae(this);
			}
		}
	
		@Override
		public void run(SyncTaskChain chain) {
			SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$11$69ec0bb3(this);
			AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$12$6ac14efd(this, new ZStoneLicenseServerTypeSync$1$AjcClosure3(new Object[]{this, chain}));
		}
	
		@Override
		public String getSyncSignature() {
			// One string per ZStone, e.g. uuid abc gives
			// "reconcile-zstone-license-server-type-abc", so tasks for different ZStones get
			// different signatures.
			return "reconcile-zstone-license-server-type-" + zstoneUuid;
		}
	
		@Override
		public String getName() {
			return getSyncSignature();
		}

		static final void run_aroundBody0(final ZStoneLicenseServerTypeSync$1 task, SyncTaskChain chain) {
			// The chain serves as both the completion's backup array and the chain it releases.
			ZStoneLicenseServerTypeSync.access$0(task.sync, task.zstoneUuid,
					new ZStoneLicenseServerTypeSync$1$1(task, new AsyncBackup[]{chain}, chain));
		}

		static final void run_aroundBody2(final ZStoneLicenseServerTypeSync$1 task, SyncTaskChain chain) {
			LogSafeAspect.aspectOf().ajc$around$org_fenlario_core_aspect_LogSafeAspect$1$bd747a33(task, new ZStoneLicenseServerTypeSync$1$AjcClosure1(new Object[]{task, chain}));
		}
}
