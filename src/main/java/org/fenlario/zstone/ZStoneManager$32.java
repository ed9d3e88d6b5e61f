/*
 * Flow done handler that reports success to the caller's completion. handle applies thread-context
 * before-advice, then lets the async-backup aspect run the body through a closure holding this and
 * the data map.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowDoneHandler;

class ZStoneManager$32 extends FlowDoneHandler {
	ZStoneManager$32(ZStoneManager manager, AsyncBackup backup, AsyncBackup[] backups, Completion completion) {
		super(backup, backups);
		this.manager = manager;
		this.completion = completion;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	public void handle(Map data) {
		SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$15$826dd2c0(this);
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$16$e2d8978a(this, new ZStoneManager$32$AjcClosure1(new Object[] {this, data}));
	}

	static final void handle_aroundBody0(ZStoneManager$32 self, Map data) {
		// The data map is not read, and success carries no value.
		self.completion.success();
	}

	final ZStoneManager manager;

	private final Completion completion;
}
