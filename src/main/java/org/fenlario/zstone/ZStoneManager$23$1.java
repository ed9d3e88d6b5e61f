/*
 * Completion for the add-host request of the management-node step: success advances the flow
 * trigger and failure passes the error code to it. Each callback runs the SetThreadContextAspect
 * before-advice, then the AsyncBackupAspect around advice with a closure (AjcClosure3 or
 * AjcClosure7). That closure calls an outer static body, which applies the
 * CompletionSingleCallAspect around advice with a second closure (AjcClosure1 or AjcClosure5). The
 * second closure calls the inner body that touches the trigger, so advice always wraps the trigger
 * call in that order.
 */
package org.fenlario.zstone;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.Completion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

class ZStoneManager$23$1 extends Completion {
   final ZStoneManager$23 outer;
   private final FlowTrigger trigger;

   ZStoneManager$23$1(ZStoneManager$23 flow, AsyncBackup backup, AsyncBackup[] backups, FlowTrigger trigger) {
      super(backup, backups);
      this.outer = flow;
      this.trigger = trigger;
      // HasThreadContextAspect's after-advice runs only once the trigger field is set.
      HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
   }

   @Override
   public void success() {
      // Thread-context advice comes first, before any around advice wraps the success body.
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$2$dd2b97fc(this);
      AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
      Object[] args = new Object[]{this};
      aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$1$cecd1872(this, new ZStoneManager$23$1$AjcClosure3(args));
   }

   @Override
   public void fail(ErrorCode errorCode) {
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$3$2310c27(this);
      AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
      Object[] args = new Object[]{this, errorCode};
      // The closure state is {this, errorCode}; AjcClosure7 later reads the error code from index
      // 1.
      aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$2$22c2a4f1(this, new ZStoneManager$23$1$AjcClosure7(args));
   }

   static final void success_aroundBody0(ZStoneManager$23$1 completion) {
      // Innermost success step: this call alone moves the flow on.
      completion.trigger.next();
   }

   static final void success_aroundBody2(ZStoneManager$23$1 completion) {
      CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
      Object[] args = new Object[]{completion};
      aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$1$cecd1872(completion, new ZStoneManager$23$1$AjcClosure1(args));
   }

   static final void fail_aroundBody4(ZStoneManager$23$1 completion, ErrorCode errorCode) {
      // Innermost fail step: the trigger gets the error code as it was received.
      completion.trigger.fail(errorCode);
   }

   static final void fail_aroundBody6(ZStoneManager$23$1 completion, ErrorCode code) {
      CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
      Object[] args = new Object[]{completion, code};
      aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$2$4b6fbdf7(completion, new ZStoneManager$23$1$AjcClosure5(args));
   }
}
