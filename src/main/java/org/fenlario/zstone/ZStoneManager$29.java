/*
 * Completion that, once it receives a session uuid, looks up licenses through the storage client
 * and relays the outcome to the caller's completion. success and fail each apply the
 * thread-context before-advice, then give the async-backup aspect a closure holding this and the
 * argument. The static body methods take the instance as an explicit first parameter.
 * success_aroundBody2 adds a second wrap through the single-call completion aspect, and
 * fail_aroundBody6 does the same for the failure path.
 */
package org.fenlario.zstone;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.header.errorcode.ErrorableValue;
import org.fenlario.zstone.client.ZStoneClient;

class ZStoneManager$29 extends ReturnValueCompletion<String> {
	ZStoneManager$29(ZStoneManager manager, AsyncBackup s, AsyncBackup[] arr, ZStoneClient client, ReturnValueCompletion completion) {
		super(s, arr);
		this.zStoneManager = manager;
		this.client = client;
		this.completion = completion;
		// The thread-context after-advice runs last in the constructor, so every field is already
		// assigned when the advice sees this instance.
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	@Override
	public void success(String sessionUuid) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this, new ZStoneManager$29$AjcClosure3(new Object[] {this, sessionUuid}));
	}

	static final /* synthetic */ void success_aroundBody0(ZStoneManager$29 self, String sessionUuid) {
		// The license lookup runs synchronously inside this callback, and its ErrorableValue
		// carries either a result or an error.
		ErrorableValue<ZStoneClient.GetLicensesResult> licensesResultErrorableValue = self.client.getLicenses(sessionUuid);
		if (licensesResultErrorableValue.isSuccess()) {
			// The completion is raw-typed, so the licenses result is passed on without a type
			// check.
			self.completion.success(licensesResultErrorableValue.result);
		} else {
			self.completion.fail(licensesResultErrorableValue.error);
		}
	}

	static final /* synthetic */ void success_aroundBody2(ZStoneManager$29 self, String sessionUuid) {
		// This wraps the license lookup in the single-call completion aspect, which receives self
		// and the session uuid as closure state.
		CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(self, new ZStoneManager$29$AjcClosure1(new Object[] {self, sessionUuid}));
	}

	@Override
	public void fail(ErrorCode errorCode) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this, new ZStoneManager$29$AjcClosure7(new Object[] {this, errorCode}));
	}

	static final /* synthetic */ void fail_aroundBody4(ZStoneManager$29 self, ErrorCode errorCode) {
		// An upstream failure is forwarded unchanged, and no license lookup is made in that case.
		self.completion.fail(errorCode);
	}

	static final /* synthetic */ void fail_aroundBody6(ZStoneManager$29 self, ErrorCode errorCode) {
		CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(self, new ZStoneManager$29$AjcClosure5(new Object[] {self, errorCode}));
	}

	final /* synthetic */ ZStoneManager zStoneManager;

	private final /* synthetic */ ZStoneClient client;

	/**
	 * This is the caller's completion, which gets either the licenses result or an error code.
	 */
	private final /* synthetic */ ReturnValueCompletion completion;
}
