/*
 * Completion for the session lookup of the log-in flow: on success it stores the returned session
 * UUID and advances the flow trigger, and on failure it passes the error code to the trigger. Each
 * public callback first applies the SetThreadContextAspect before-advice, then hands a closure to
 * the AsyncBackupAspect around advice. On the fail path, AjcClosure7 calls fail_aroundBody6, which
 * wraps the rest in the CompletionSingleCallAspect around advice with AjcClosure5.
 * success_aroundBody2 does the same for success with AjcClosure1.
 */
package org.fenlario.zstone;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.errorcode.ErrorCode;

class ZStoneManager$21$1 extends ReturnValueCompletion<String> {
   final ZStoneManager$21 outer;
   /**
    * Array shared with the enclosing flow and written into rather than replaced, so any holder of
    * the same array sees slot 0 once success has run.
    */
   private final String[] sessionUuid;
   private final FlowTrigger trigger;

   ZStoneManager$21$1(ZStoneManager$21 flow, AsyncBackup backup, AsyncBackup[] backups, String[] sessionUuid, FlowTrigger trigger) {
      super(backup, backups);
      this.outer = flow;
      this.sessionUuid = sessionUuid;
      this.trigger = trigger;
      // Runs HasThreadContextAspect's after-advice only once all fields are assigned.
      HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
   }

   @Override
   public void success(String returnValue) {
      // Thread-context advice runs before the async-backup wrapping, so the body runs with that
      // context already applied.
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
      AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
      Object[] args = new Object[]{this, returnValue};
      // The closure state holds this completion at index 0 and the returned value at index 1.
      aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this, new ZStoneManager$21$1$AjcClosure3(args));
   }

   @Override
   public void fail(ErrorCode errorCode) {
      SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
      AsyncBackupAspect aspect = AsyncBackupAspect.aspectOf();
      Object[] args = new Object[]{this, errorCode};
      aspect.ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this, new ZStoneManager$21$1$AjcClosure7(args));
   }

   static final void success_aroundBody0(ZStoneManager$21$1 completion, String returnValue) {
      // The UUID is stored before next() so that a following flow step that starts at once already
      // sees it.
      completion.sessionUuid[0] = returnValue;
      completion.trigger.next();
   }

   /**
    * Second layer: passes the work to the CompletionSingleCallAspect advice with a closure over
    * the same two values.
    */
   static final void success_aroundBody2(ZStoneManager$21$1 completion, String value) {
      CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
      Object[] args = new Object[]{completion, value};
      aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(completion, new ZStoneManager$21$1$AjcClosure1(args));
   }

   static final void fail_aroundBody4(ZStoneManager$21$1 completion, ErrorCode errorCode) {
      // The error code is forwarded unchanged and nothing is written to the session array.
      completion.trigger.fail(errorCode);
   }

   static final void fail_aroundBody6(ZStoneManager$21$1 completion, ErrorCode code) {
      CompletionSingleCallAspect aspect = CompletionSingleCallAspect.aspectOf();
      Object[] args = new Object[]{completion, code};
      aspect.ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(completion, new ZStoneManager$21$1$AjcClosure5(args));
   }
}
