/*
 * Action request over PUT /zstone-plugin/config/host that applies host-level setup to the hosts of
 * one ZStone entry. The caller supplies a non-empty list of ZStoneHostAO entries, an SSH-style
 * port and four on/off switches. The two @APINoSee host lists are not part of the visible API;
 * nothing in this class fills them, so they stay null until set through their setters. The reply
 * is an APIUpdateZStoneHostConfigEvent.
 */
package org.fenlario.zstone.api;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.http.HttpMethod;
import org.fenlario.header.configuration.PythonClassInventory;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.message.DefaultTimeout;
import org.fenlario.header.rest.APINoSee;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.utils.CollectionDSL;
import org.fenlario.zstone.entity.ZStoneVO;

@RestRequest(
        path = "/zstone-plugin/config/host",
        method = HttpMethod.PUT,
        isAction = true,
        responseClass = APIUpdateZStoneHostConfigEvent.class
)
@DefaultTimeout(timeunit = TimeUnit.HOURS, value = 6)
public class APIUpdateZStoneHostConfigMsg extends APIMessage {
    @APIParam(resourceType = ZStoneVO.class)
    private String uuid;

    /**
     * The default is 22 when omitted. Unlike the ports in the add and test-connection messages, no
     * numberRange is declared.
     */
    @APIParam(required = false)
    private int hostPort = 22;

    /**
     * Must be present and contain at least one host.
     */
    @APIParam(nonempty = true)
    private List<ZStoneHostAO> hosts;

    /**
     * Of the four switches, only deployChrony is off by default. copySshKey, installWatch and
     * updateHostname default to true.
     */
    @APIParam(required = false)
    private boolean deployChrony = false;

    @APIParam(required = false)
    private boolean copySshKey = true;

    @APIParam(required = false)
    private boolean installWatch = true;

    @APIParam(required = false)
    private boolean updateHostname = true;

    /**
     * Hidden from the API. This and storageNodeHosts have no initialiser and remain null unless
     * set.
     */
    @APINoSee
    private List<ZStoneHostAO> managementNodeHosts;

    @APINoSee
    private List<ZStoneHostAO> storageNodeHosts;

    @PythonClassInventory
    public static class ZStoneHostAO {
        private String name;
        private String uuid;
        private String managementIp;
        private String publicIp;
        private String clusterIp;
        /**
         * A primitive boolean, so a host is not a management node unless this is set to true.
         */
        private boolean managementNode;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getManagementIp() {
            return managementIp;
        }

        public void setManagementIp(String managementIp) {
            this.managementIp = managementIp;
        }

        public String getPublicIp() {
            return publicIp;
        }

        public void setPublicIp(String publicIp) {
            this.publicIp = publicIp;
        }

        public String getClusterIp() {
            return clusterIp;
        }

        public void setClusterIp(String clusterIp) {
            this.clusterIp = clusterIp;
        }

        public boolean isManagementNode() {
            return managementNode;
        }

        public void setManagementNode(boolean managementNode) {
            this.managementNode = managementNode;
        }
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getHostPort() {
        return hostPort;
    }

    public void setHostPort(int hostPort) {
        this.hostPort = hostPort;
    }

    public List<ZStoneHostAO> getHosts() {
        return hosts;
    }

    public void setHosts(List<ZStoneHostAO> hosts) {
        this.hosts = hosts;
    }

    public boolean isDeployChrony() {
        return deployChrony;
    }

    public void setDeployChrony(boolean deployChrony) {
        this.deployChrony = deployChrony;
    }

    public boolean isCopySshKey() {
        return copySshKey;
    }

    public void setCopySshKey(boolean copySshKey) {
        this.copySshKey = copySshKey;
    }

    public boolean isInstallWatch() {
        return installWatch;
    }

    public void setInstallWatch(boolean installWatch) {
        this.installWatch = installWatch;
    }

    public boolean isUpdateHostname() {
        return updateHostname;
    }

    public void setUpdateHostname(boolean updateHostname) {
        this.updateHostname = updateHostname;
    }

    public List<ZStoneHostAO> getManagementNodeHosts() {
        return managementNodeHosts;
    }

    public void setManagementNodeHosts(List<ZStoneHostAO> managementNodeHosts) {
        this.managementNodeHosts = managementNodeHosts;
    }

    public List<ZStoneHostAO> getStorageNodeHosts() {
        return storageNodeHosts;
    }

    public void setStorageNodeHosts(List<ZStoneHostAO> storageNodeHosts) {
        this.storageNodeHosts = storageNodeHosts;
    }

    /**
     * Builds three hosts, each with a uuid, a management IP and a public IP. Name and clusterIp
     * stay null, and managementNode stays false for every host.
     */
    public static APIUpdateZStoneHostConfigMsg __example__() {
        APIUpdateZStoneHostConfigMsg msg = new APIUpdateZStoneHostConfigMsg();
        msg.setUuid("53c0433a817349f89f66532addeb8b6c");

        ZStoneHostAO host1 = new ZStoneHostAO();
        host1.setUuid("11045d20c4ae4d079b68d9aa9bd93e45");
        host1.setManagementIp("172.30.3.21");
        host1.setPublicIp("192.168.4.21");

        ZStoneHostAO host2 = new ZStoneHostAO();
        host2.setUuid("f76c6667db6a4c0bb220b895478effcc");
        host2.setManagementIp("172.30.3.22");
        host2.setPublicIp("192.168.4.22");

        ZStoneHostAO host3 = new ZStoneHostAO();
        host3.setUuid("0f7f889aebf0575bb223fc4f547854ef");
        host3.setManagementIp("172.30.3.23");
        host3.setPublicIp("192.168.4.23");

        msg.setHosts(CollectionDSL.list(host1, host2, host3));
        return msg;
    }
}
