/*
 * Empty response event for APIUpdateZStoneClusterConfigMsg; it only signals completion through the
 * APIEvent base.
 */
package org.fenlario.zstone.api;

import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse
public class APIUpdateZStoneClusterConfigEvent extends APIEvent {
    public APIUpdateZStoneClusterConfigEvent() {
    }

    public APIUpdateZStoneClusterConfigEvent(String apiId) {
        super(apiId);
    }

    public static APIUpdateZStoneClusterConfigEvent __example__(){
        return new APIUpdateZStoneClusterConfigEvent();
    }
}
