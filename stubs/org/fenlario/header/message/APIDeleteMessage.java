// Stand-in for the platform's APIDeleteMessage: an API message that deletes resources.
package org.fenlario.header.message;

import java.util.List;

public abstract class APIDeleteMessage extends APIMessage {
    public abstract List<String> getDeletedResourceUuidList();
}
