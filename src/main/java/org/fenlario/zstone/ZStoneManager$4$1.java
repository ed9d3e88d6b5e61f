/*
 * Loop-done completion that advances or fails the enclosing flow once all iterations finish.
 * Unlike the other handlers in this document, done applies no thread-context before-advice before
 * the async-backup aspect runs the body.
 */
package org.fenlario.zstone;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.WhileDoneCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCodeList;

class ZStoneManager$4$1 extends WhileDoneCompletion {
	ZStoneManager$4$1(ZStoneManager$4 outer, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
		super(backup, backups);
		this.outer = outer;
		this.trigger = trigger;
		HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
	}

	public void done(ErrorCodeList errorCodeList) {
		AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$7$dc7c6882(this, new ZStoneManager$4$1$AjcClosure1(new Object[] {this, errorCodeList}));
	}

	static final void done_aroundBody0(ZStoneManager$4$1 self, ErrorCodeList errorCodeList) {
		// Only the first cause reaches the trigger, so with two causes the flow fails with the
		// first one and the second is dropped.
		if (!errorCodeList.getCauses().isEmpty()) {
            self.trigger.fail(errorCodeList.getCauses().get(0));
        } else {
			self.trigger.next();
		}
	}

	final ZStoneManager$4 outer;

	private final FlowTrigger trigger;
}
