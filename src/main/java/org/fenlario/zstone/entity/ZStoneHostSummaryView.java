package org.fenlario.zstone.entity;

import java.util.List;

/**
 * Host summary of a ZStone cluster: the host count and the management IPs of its MON or MGR hosts.
 */
public class ZStoneHostSummaryView {
    private Integer count;
    private List<String> adminIps;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<String> getAdminIps() {
        return adminIps;
    }

    public void setAdminIps(List<String> adminIps) {
        this.adminIps = adminIps;
    }
}
