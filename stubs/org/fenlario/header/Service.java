// Stand-in for the platform's Service: what the platform starts at boot and the CloudBus delivers
// messages to by id.
package org.fenlario.header;

import org.fenlario.header.message.Message;

public interface Service {
    boolean start();

    boolean stop();

    String getId();

    void handleMessage(Message msg);
}
