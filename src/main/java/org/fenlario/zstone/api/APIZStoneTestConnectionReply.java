/*
 * Empty reply to APIZStoneTestConnectionMsg; the result is carried by the APIReply base.
 */
package org.fenlario.zstone.api;

import org.fenlario.header.message.APIReply;
import org.fenlario.header.rest.RestResponse;

@RestResponse
public class APIZStoneTestConnectionReply extends APIReply {
    public static APIZStoneTestConnectionReply __example__() {
        APIZStoneTestConnectionReply reply = new APIZStoneTestConnectionReply();

        return reply;
    }
}
