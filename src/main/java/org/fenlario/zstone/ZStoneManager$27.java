/*
 * Completion that answers a ReloadLicenseInZStoneMsg on the manager's bus with a prepared
 * ReloadLicenseInZStoneReply, and marks that reply with the ErrorCode on failure. success runs
 * SetThreadContextAspect before advice and gives AsyncBackupAspect a Closure3, whose run calls
 * success_aroundBody2. That body gives CompletionSingleCallAspect a Closure1, whose run calls
 * success_aroundBody0 to send the reply. fail follows the same path through Closure7,
 * fail_aroundBody6, Closure5 and fail_aroundBody4.
 */
package org.fenlario.zstone;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.zstone.message.ReloadLicenseInZStoneMsg;
import org.fenlario.zstone.message.ReloadLicenseInZStoneReply;

class ZStoneManager$27 extends Completion {
    final ZStoneManager manager;
    private final ReloadLicenseInZStoneMsg msg;
    /**
     * Both outcomes send this same reply object; only the failure path sets an error on it first.
     */
    private final ReloadLicenseInZStoneReply reply;

    ZStoneManager$27(ZStoneManager zStoneManager, AsyncBackup asyncAwareObject, AsyncBackup[] asyncAwareImpls, ReloadLicenseInZStoneMsg reloadLicenseInZStoneMsg, ReloadLicenseInZStoneReply reloadLicenseInZStoneReply) {
        super(asyncAwareObject, asyncAwareImpls);
        this.manager = zStoneManager;
        this.msg = reloadLicenseInZStoneMsg;
        this.reply = reloadLicenseInZStoneReply;
        HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
    }

    @Override
    public void success() {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new ZStoneManager$27$AjcClosure3(new Object[]{this}));
    }

    @Override
    public void fail(ErrorCode errorCode) {
        SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
        AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new ZStoneManager$27$AjcClosure7(new Object[]{this, errorCode}));
    }

    static final void success_aroundBody0(ZStoneManager$27 self) {
        // The reply is sent exactly as the caller prepared it, with nothing added here.
        self.manager.bus.reply(self.msg, self.reply);
    }

    static final void success_aroundBody2(ZStoneManager$27 self) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(self, new ZStoneManager$27$AjcClosure1(new Object[]{self}));
    }

    static final void fail_aroundBody4(ZStoneManager$27 self, ErrorCode errorCode) {
        // The error is attached before the reply is sent, so the receiver sees the failure in the
        // reply.
        self.reply.setError(errorCode);
        self.manager.bus.reply(self.msg, self.reply);
    }

    static final void fail_aroundBody6(ZStoneManager$27 self, ErrorCode errorCode) {
        CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(self, new ZStoneManager$27$AjcClosure5(new Object[]{self, errorCode}));
    }
}
