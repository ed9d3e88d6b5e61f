/*
 * Action request over PUT /zstone-plugin/config/cluster that pushes cluster-level settings to a
 * ZStone entry. Those settings are the name, time-source IP, three network CIDRs and a software
 * package to use. The entry and the package are referenced by uuid and must exist, as ZStoneVO and
 * SoftwarePackageVO respectively. The reply is an APIUpdateZStoneClusterConfigEvent.
 * buildApiUpdateZStoneClusterConfigMsg produces a fresh copy of a message with the same declared
 * settings.
 */
package org.fenlario.zstone.api;

import org.springframework.http.HttpMethod;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.softwarePackage.header.SoftwarePackageVO;
import org.fenlario.zstone.entity.ZStoneVO;

@RestRequest(
        path = "/zstone-plugin/config/cluster",
        method = HttpMethod.PUT,
        isAction = true,
        responseClass = APIUpdateZStoneClusterConfigEvent.class
)
public class APIUpdateZStoneClusterConfigMsg extends APIMessage {
    @APIParam(resourceType = ZStoneVO.class)
    private String uuid;
    @APIParam(resourceType = SoftwarePackageVO.class)
    private String softwarePackageUuid;
    /**
     * Required and non-empty, at most 128 characters.
     */
    @APIParam(emptyString = false, maxLength = 128)
    private String clusterName;
    /**
     * The only optional string here. It may be omitted, in which case it stays null, but if given
     * it may not be empty.
     */
    @APIParam(required = false, emptyString = false)
    private String managementIp;
    /**
     * Required, non-empty address for the chrony time source.
     */
    @APIParam(emptyString = false)
    private String chronyIp;
    @APIParam(emptyString = false)
    private String publicNetworkCidr;
    @APIParam(emptyString = false)
    private String clusterNetworkCidr;
    @APIParam(emptyString = false)
    private String managementNetworkCidr;
    /**
     * Defaults to false when omitted, since it is a primitive boolean.
     */
    @APIParam(required = false)
    private boolean force;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSoftwarePackageUuid() {
        return softwarePackageUuid;
    }

    public void setSoftwarePackageUuid(String softwarePackageUuid) {
        this.softwarePackageUuid = softwarePackageUuid;
    }

    public String getClusterName() {
        return clusterName;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    public String getManagementIp() {
        return managementIp;
    }

    public void setManagementIp(String managementIp) {
        this.managementIp = managementIp;
    }

    public String getChronyIp() {
        return chronyIp;
    }

    public void setChronyIp(String chronyIp) {
        this.chronyIp = chronyIp;
    }

    public String getPublicNetworkCidr() {
        return publicNetworkCidr;
    }

    public void setPublicNetworkCidr(String publicNetworkCidr) {
        this.publicNetworkCidr = publicNetworkCidr;
    }

    public String getClusterNetworkCidr() {
        return clusterNetworkCidr;
    }

    public void setClusterNetworkCidr(String clusterNetworkCidr) {
        this.clusterNetworkCidr = clusterNetworkCidr;
    }

    public String getManagementNetworkCidr() {
        return managementNetworkCidr;
    }

    public void setManagementNetworkCidr(String managementNetworkCidr) {
        this.managementNetworkCidr = managementNetworkCidr;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    /**
     * Throws IllegalArgumentException on null input. Otherwise returns a new instance holding the
     * nine fields declared in this class. Whatever the message inherits from APIMessage is not
     * copied and keeps the new object's defaults, and a field added to this class is left out of
     * the copy unless a line is added here.
     */
    public static APIUpdateZStoneClusterConfigMsg buildApiUpdateZStoneClusterConfigMsg(APIUpdateZStoneClusterConfigMsg msg) {
        if (msg == null) {
            throw new IllegalArgumentException("APIUpdateZStoneClusterConfigMsg cannot be null");
        }
        APIUpdateZStoneClusterConfigMsg copy=new APIUpdateZStoneClusterConfigMsg();
        copy.setUuid(msg.getUuid());
        copy.setSoftwarePackageUuid(msg.getSoftwarePackageUuid());
        copy.setClusterName(msg.getClusterName());
        copy.setManagementIp(msg.getManagementIp());
        copy.setChronyIp(msg.getChronyIp());
        copy.setPublicNetworkCidr(msg.getPublicNetworkCidr());
        copy.setClusterNetworkCidr(msg.getClusterNetworkCidr());
        copy.setManagementNetworkCidr(msg.getManagementNetworkCidr());
        copy.setForce(msg.isForce());
        return copy;
    }

    /**
     * Fills the uuid, name, chrony IP and the three CIDRs. softwarePackageUuid and managementIp
     * stay null, and force stays false.
     */
    public static APIUpdateZStoneClusterConfigMsg __example__() {
        APIUpdateZStoneClusterConfigMsg msg = new APIUpdateZStoneClusterConfigMsg();
        msg.setUuid("53c0433a817349f89f66532addeb8b6c");
        msg.setClusterName("zstone-test");
        msg.setChronyIp("172.26.30.113");
        msg.setPublicNetworkCidr("172.26.0.1/16");
        msg.setClusterNetworkCidr("172.26.0.1/16");
        msg.setManagementNetworkCidr("172.26.0.1/16");
        return msg;
    }
}
