/*
 * Synchronous request over GET /zstone-plugin/capability that asks for the license and cluster
 * details of one ZStone entry. The entry is chosen by uuid, and the answer comes back as an
 * APIGetZStoneCapabilityReply.
 */
package org.fenlario.zstone.api;

import java.util.concurrent.TimeUnit;

import org.springframework.http.HttpMethod;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.message.APISyncCallMessage;
import org.fenlario.header.message.DefaultTimeout;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.zstone.entity.ZStoneVO;

@RestRequest(
        path = "/zstone-plugin/capability",
        method = HttpMethod.GET,
        responseClass = APIGetZStoneCapabilityReply.class
)
@DefaultTimeout(timeunit = TimeUnit.SECONDS, value = 30)
public class APIGetZStoneCapabilityMsg extends APISyncCallMessage {
    /**
     * Required. The resourceType ties the uuid to ZStoneVO, so it must name an existing ZStone
     * record.
     */
    @APIParam(resourceType = ZStoneVO.class)
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public static APIGetZStoneCapabilityMsg __example__() {
        APIGetZStoneCapabilityMsg msg = new APIGetZStoneCapabilityMsg();
        msg.setUuid("53c0433a817349f89f66532addeb8b6c");

        return msg;
    }
}
