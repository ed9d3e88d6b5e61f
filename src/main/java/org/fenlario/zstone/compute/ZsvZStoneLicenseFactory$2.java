/*
 * Reply handler for one ReloadLicenseInZStoneMsg. It holds the target ZStone uuid so the uuid can
 * appear in its log lines. Its run applies a SetThreadContextAspect before-advice and then
 * AsyncBackupAspect around-advice, with a closure that reaches run_aroundBody0.
 */
package org.fenlario.zstone.compute;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.core.cloudbus.CloudBusCallBack;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

class ZsvZStoneLicenseFactory$2 extends CloudBusCallBack {
  private final String zstoneUuid;

  
  ZsvZStoneLicenseFactory$2(ZsvZStoneLicenseFactory factory, AsyncBackup arg0, AsyncBackup[] arg1, String zstoneUuid) {
    super(arg0, arg1);
    this.factory = factory;
    this.zstoneUuid = zstoneUuid;
    // The after-advice runs only once both fields are assigned.
    HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
  }


@Override
public void run(MessageReply reply) {
    SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$9$53dc98a(this);
    AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$10$f9de9980(this, new org.fenlario.zstone.compute.ZsvZStoneLicenseFactory$2$AjcClosure1(new Object[]{this, reply}));
}

 /**
  * Only logs: success at debug, failure at warn with the reply error. Nothing is retried or
  * reported upward, so a failed reload never reaches the sender.
  */
 static final void run_aroundBody0(org.fenlario.zstone.compute.ZsvZStoneLicenseFactory$2 ajc$this, MessageReply reply) {
    if (reply.isSuccess()) {
                        ZsvZStoneLicenseFactory.logger.debug(String.format("reload license in ZStone[uuid:%s]", ajc$this.zstoneUuid));
                    } else {
                        ZsvZStoneLicenseFactory.logger.warn(String.format("failed to reload license in ZStone[uuid:%s]: %s",
                                ajc$this.zstoneUuid, reply.getError()));
                    }
}

final ZsvZStoneLicenseFactory factory;

}
