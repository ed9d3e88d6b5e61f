/*
 * Empty response event for APIRemoveZStoneMsg; success or failure rides on the APIEvent base.
 */
package org.fenlario.zstone.api;

import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse
public class APIRemoveZStoneEvent extends APIEvent {
    public APIRemoveZStoneEvent() {
    }

    public APIRemoveZStoneEvent(String apiId) {
        super(apiId);
    }

    public static APIRemoveZStoneEvent __example__(){
        return new APIRemoveZStoneEvent();
    }
}
