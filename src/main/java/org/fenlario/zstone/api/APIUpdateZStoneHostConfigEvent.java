/*
 * Empty response event for APIUpdateZStoneHostConfigMsg; completion and errors are carried by the
 * APIEvent base.
 */
package org.fenlario.zstone.api;

import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;

@RestResponse
public class APIUpdateZStoneHostConfigEvent extends APIEvent {
    public APIUpdateZStoneHostConfigEvent() {
    }

    public APIUpdateZStoneHostConfigEvent(String apiId) {
        super(apiId);
    }

    public static APIUpdateZStoneHostConfigEvent __example__(){
        return new APIUpdateZStoneHostConfigEvent();
    }
}
