// Stand-in for the platform's CloudBusCallBack: receives the reply to a message sent with
// CloudBus.send.
package org.fenlario.core.cloudbus;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.message.MessageReply;

public abstract class CloudBusCallBack implements AsyncBackup {
    public CloudBusCallBack(AsyncBackup one, AsyncBackup... more) {
    }

    public abstract void run(MessageReply reply);
}
