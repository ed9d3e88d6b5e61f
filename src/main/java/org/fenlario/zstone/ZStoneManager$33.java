/*
 * Flow error handler that forwards the flow's error code unchanged to the caller's completion.
 * handle applies thread-context before-advice, then hands the body to the async-backup aspect
 * through a closure holding this, the error and the data map in the order the closure reads them.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowErrorHandler;
import org.fenlario.header.errorcode.ErrorCode;

class ZStoneManager$33 extends FlowErrorHandler {
	ZStoneManager$33(ZStoneManager manager, AsyncBackup backup, AsyncBackup[] backups, Completion completion) {
		super(backup, backups);
		this.manager = manager;
		this.completion = completion;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	public void handle(ErrorCode errCode, Map data) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$16$1b1fd922(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$17$c80dad98(this, new ZStoneManager$33$AjcClosure1(new Object[] {this, errCode, data}));
	}

	static final void handle_aroundBody0(ZStoneManager$33 self, ErrorCode errCode, Map data) {
		// The data map is ignored, and only the error code reaches the completion.
		self.completion.fail(errCode);
	}

	final ZStoneManager manager;

	private final Completion completion;
}
