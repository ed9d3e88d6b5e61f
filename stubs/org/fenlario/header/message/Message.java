// Stand-in for the platform's Message: what the CloudBus carries, with its own uuid and the id of
// the service it goes to.
package org.fenlario.header.message;

import org.fenlario.core.Platform;
import org.fenlario.header.core.AsyncBackup;

public abstract class Message implements AsyncBackup {
    private String id = Platform.getUuid();
    private String serviceId;

    public String getId() {
        return id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
