/*
 * Carries one cluster's description in a capability reply: its uuid, the first flag, three network
 * CIDRs, the chrony IP, a type string, and nested host and pool summaries. The getters and setters
 * only store and return fields, and __example__ builds a filled sample instance.
 */
package org.fenlario.zstone.entity;

import static org.fenlario.utils.CollectionDSL.list;

/**
 * One ZStone cluster in the capability reply. first marks the cluster saved in the zstoneCluster
 * tag.
 */
public class ZStoneClusterView {
    private String uuid;
    /**
     * A primitive, so it reads false until set; the capability test expects true only for the
     * cluster whose uuid clusterOf returns after a forced configuration.
     */
    private boolean first;
    private String managementNetworkCidr;
    private String publicNetworkCidr;
    private String clusterNetworkCidr;
    private String chronyIp;
    private String type;
    /**
     * Both summaries stay null unless set; the capability tests expect null here for a cluster of
     * type zbs and for a uuid ZStone does not know.
     */
    private ZStoneHostSummaryView hosts;
    private ZStonePoolSummaryView pools;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public String getManagementNetworkCidr() {
        return managementNetworkCidr;
    }

    public void setManagementNetworkCidr(String managementNetworkCidr) {
        this.managementNetworkCidr = managementNetworkCidr;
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

    public String getChronyIp() {
        return chronyIp;
    }

    public void setChronyIp(String chronyIp) {
        this.chronyIp = chronyIp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ZStoneHostSummaryView getHosts() {
        return hosts;
    }

    public void setHosts(ZStoneHostSummaryView hosts) {
        this.hosts = hosts;
    }

    public ZStonePoolSummaryView getPools() {
        return pools;
    }

    public void setPools(ZStonePoolSummaryView pools) {
        this.pools = pools;
    }

    /**
     * Writes the fields directly rather than through the setters. The host count of 3 matches the
     * three admin IPs given, and the pool summary comes from ZStonePoolSummaryView.__example__, so
     * a change there changes this sample too.
     */
    public static ZStoneClusterView __example__() {
        ZStoneClusterView view = new ZStoneClusterView();
        view.uuid = "6b1d5c7a2c3f4e0d9a8b7c6d5e4f3a2b";
        view.first = true;
        view.managementNetworkCidr = "172.20.0.0/16";
        view.publicNetworkCidr = "172.20.0.0/16";
        view.clusterNetworkCidr = "172.21.0.0/16";
        view.chronyIp = "172.20.0.1";
        view.type = "zstone";
        view.hosts = new ZStoneHostSummaryView();
        view.hosts.setCount(3);
        view.hosts.setAdminIps(list("172.20.0.11", "172.20.0.12", "172.20.0.13"));
        view.pools = ZStonePoolSummaryView.__example__();
        return view;
    }
}
