/*
 * Request to delete one ZStone entry over DELETE /zstone-plugin/{uuid}, answered with an
 * APIRemoveZStoneEvent.
 */
package org.fenlario.zstone.api;

import java.util.List;

import org.springframework.http.HttpMethod;
import org.fenlario.header.message.APIDeleteMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.utils.CollectionDSL;
import org.fenlario.zstone.entity.ZStoneVO;

@RestRequest(
        path = "/zstone-plugin/{uuid}",
        method = HttpMethod.DELETE,
        responseClass = APIRemoveZStoneEvent.class
)
public class APIRemoveZStoneMsg extends APIDeleteMessage {
    /**
     * Because successIfResourceNotExisting is true, deleting a uuid with no ZStoneVO row is
     * treated as success rather than an error.
     */
    @APIParam(resourceType = ZStoneVO.class, successIfResourceNotExisting = true)
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Reports the single uuid being removed, wrapped in a one-element list. If uuid is unset, the
     * list holds one null.
     */
    @Override
    public List<String> getDeletedResourceUuidList() {
        return CollectionDSL.list(getUuid());
    }

    public static APIRemoveZStoneMsg __example__(){
        APIRemoveZStoneMsg msg = new APIRemoveZStoneMsg();
        msg.setUuid("53c0433a817349f89f66532addeb8b6c");
        return msg;
    }
}
