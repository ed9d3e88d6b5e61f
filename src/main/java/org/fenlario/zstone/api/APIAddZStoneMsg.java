/*
 * Request for adding a ZStone entry over POST /zstone-plugin, answered with an APIAddZStoneEvent.
 * Each field is validated through its @APIParam constraints, and every optional field carries a
 * default that is used when the caller omits it. Only name and managementIp have to be supplied.
 */
package org.fenlario.zstone.api;

import org.springframework.http.HttpMethod;
import org.fenlario.header.log.NoLogging;
import org.fenlario.header.message.APICreateMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.zstone.ZStoneConstant;

@RestRequest(
        path = "/zstone-plugin",
        method = HttpMethod.POST,
        responseClass = APIAddZStoneEvent.class,
        parameterName = "params"
)
public class APIAddZStoneMsg extends APICreateMessage {
    @APIParam(maxLength = 255, emptyString = false)
    private String name;
    /**
     * The default "admin" applies when the request leaves username out. An explicit empty string
     * is still rejected by emptyString = false.
     */
    @APIParam(required = false, maxLength = 255, emptyString = false)
    private String username = "admin";
    @NoLogging
    @APIParam(required = false, maxLength = 255)
    private String password;
    @APIParam(emptyString = false, maxLength = 255)
    private String managementIp;
    @APIParam(required = false, numberRange = {1, 65535})
    private int logInPort = 4000;
    @APIParam(required = false, numberRange = {1, 65535})
    private int apiPort = ZStoneConstant.ZSTONE_DEFAULT_PORT;
    @NoLogging
    @APIParam(required = false, emptyString = false)
    private String logInUrl = ZStoneConstant.ZSTONE_LOG_IN_V1_PATH;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getManagementIp() {
        return managementIp;
    }

    public void setManagementIp(String managementIp) {
        this.managementIp = managementIp;
    }

    public int getLogInPort() {
        return logInPort;
    }

    public void setLogInPort(int logInPort) {
        this.logInPort = logInPort;
    }

    public int getApiPort() {
        return apiPort;
    }

    public void setApiPort(int apiPort) {
        this.apiPort = apiPort;
    }

    public String getLogInUrl() {
        return logInUrl;
    }

    public void setLogInUrl(String logInUrl) {
        this.logInUrl = logInUrl;
    }

    /**
     * Sets only the two fields that have no default. Username, both ports and logInUrl keep their
     * declared defaults, and password stays null.
     */
    public static APIAddZStoneMsg __example__() {
        APIAddZStoneMsg msg = new APIAddZStoneMsg();
        msg.setName("zstone-storage");
        msg.setManagementIp("172.0.0.1");
        return msg;
    }
}
