// Stand-in for the platform's APICreateMessage: an API message that creates a resource, optionally
// with a uuid chosen by the caller.
package org.fenlario.header.message;

public abstract class APICreateMessage extends APIMessage {
    private String resourceUuid;

    public String getResourceUuid() {
        return resourceUuid;
    }
}
