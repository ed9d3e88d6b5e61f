/*
 * Callback for the change-license-server-type request sent to one ZStone. On success it writes the
 * expected type into the ZStone's system tag and logs the change. On failure it only logs a
 * warning with the error details, so the tag keeps its old value and a later license change will
 * retry. Either way it calls done() on the wrapped NoErrorCompletion, which releases the task
 * chain. Both entry points pass through SetThreadContextAspect, then AsyncBackupAspect, then
 * CompletionSingleCallAspect before their body runs.
 */
package org.fenlario.zstone.compute;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.NoErrorCompletion;
import org.fenlario.header.errorcode.ErrorCode;

	class ZStoneLicenseServerTypeSync$2 extends Completion {
		final ZStoneLicenseServerTypeSync sync;
		private final String zstoneUuid;
		/**
		 * "ls" or "zs", as chosen in reconcileOne_aroundBody0; it is written to the tag only on
		 * success.
		 */
		private final String expectedType;
		/**
		 * Completion that releases the chain; the success body and the fail body each call it
		 * once.
		 */
		private final NoErrorCompletion completion;
	
		ZStoneLicenseServerTypeSync$2(ZStoneLicenseServerTypeSync sync, AsyncBackup backup, AsyncBackup[] backups, String zstoneUuid, String expectedType, NoErrorCompletion completion) {
			super(backup, backups);
			this.sync = sync;
			this.zstoneUuid = zstoneUuid;
			this.expectedType = expectedType;
			this.completion = completion;
			HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
		}
	
		@Override
		public void success() {
			SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
			// AjcClosure3 leads into success_aroundBody2 and from there to the tag write.
			AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new ZStoneLicenseServerTypeSync$2$AjcClosure3(new Object[]{this}));
		}
	
		@Override
		public void fail(ErrorCode errorCode) {
			ErrorCode code = errorCode;
			SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
			// AjcClosure7 carries the error code in its state, so both inner fail bodies receive
			// it.
			AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new ZStoneLicenseServerTypeSync$2$AjcClosure7(new Object[]{this, code}));
		}
	
		static final void success_aroundBody0(final ZStoneLicenseServerTypeSync$2 callback) {
			// The tag is saved before done(), so it already holds the new type when the chain is
			// released.
			callback.sync.saveLicenseServerTypeTag(callback.zstoneUuid, callback.expectedType);
			ZStoneLicenseServerTypeSync.logger.info(String.format(
					"changed ZStone[uuid:%s] license server type to %s", callback.zstoneUuid, callback.expectedType));
			callback.completion.done();
		}

		static final void success_aroundBody2(final ZStoneLicenseServerTypeSync$2 callback) {
			// Single-call layer placed between AsyncBackupAspect and the body that saves the tag.
			CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(callback, new ZStoneLicenseServerTypeSync$2$AjcClosure1(new Object[]{callback}));
		}

		static final void fail_aroundBody4(final ZStoneLicenseServerTypeSync$2 callback, ErrorCode code) {
			// The failure is not passed on: the tag stays unchanged and the chain still moves on.
			ZStoneLicenseServerTypeSync.logger.warn(String.format(
					"failed to change ZStone[uuid:%s] license server type to %s (best-effort): %s",
					callback.zstoneUuid, callback.expectedType, code.getReadableDetails()));
			callback.completion.done();
		}

		static final void fail_aroundBody6(final ZStoneLicenseServerTypeSync$2 callback, ErrorCode code) {
			// Single-call layer placed between AsyncBackupAspect and the body that logs the
			// failure.
			CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(callback, new ZStoneLicenseServerTypeSync$2$AjcClosure5(new Object[]{callback, code}));
		}
}
