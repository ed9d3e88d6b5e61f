/*
 * Synchronous action request over PUT /zstone-plugin/test-connection that checks whether a ZStone
 * endpoint answers. It takes the endpoint's management IP, a port and a path, and the answer comes
 * back as an APIZStoneTestConnectionReply.
 */
package org.fenlario.zstone.api;

import java.util.concurrent.TimeUnit;

import org.springframework.http.HttpMethod;
import org.fenlario.header.log.NoLogging;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.message.APISyncCallMessage;
import org.fenlario.header.message.DefaultTimeout;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.zstone.ZStoneConstant;

@RestRequest(
        path = "/zstone-plugin/test-connection",
        isAction = true,
        method = HttpMethod.PUT,
        responseClass = APIZStoneTestConnectionReply.class
)
@DefaultTimeout(timeunit = TimeUnit.SECONDS, value = 10)
public class APIZStoneTestConnectionMsg extends APISyncCallMessage {
    @APIParam(emptyString = false)
    private String managementIp;

    /**
     * A boxed Integer, unlike the int ports in APIAddZStoneMsg, so setPort(null) leaves it null.
     * It defaults to ZStoneConstant.ZSTONE_DEFAULT_PORT, and a supplied value must lie in
     * 1..65535.
     */
    @APIParam(required = false, numberRange = {1, 65535})
    private Integer port = ZStoneConstant.ZSTONE_DEFAULT_PORT;

    /**
     * Defaults to ZStoneConstant.ZSTONE_PING_PATH. It is optional but may not be empty.
     */
    @NoLogging
    @APIParam(required = false, emptyString = false)
    private String url = ZStoneConstant.ZSTONE_PING_PATH;

    public String getManagementIp() {
        return managementIp;
    }

    public void setManagementIp(String managementIp) {
        this.managementIp = managementIp;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Sets only managementIp, so the port and url keep their constant defaults.
     */
    public static APIZStoneTestConnectionMsg __example__() {
        APIZStoneTestConnectionMsg msg = new APIZStoneTestConnectionMsg();

        msg.setManagementIp("172.0.0.1");
        return msg;
    }
}
