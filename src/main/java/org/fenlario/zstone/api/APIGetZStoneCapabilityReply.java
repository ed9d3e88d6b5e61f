/*
 * Reply to APIGetZStoneCapabilityMsg, holding one license view and a list of cluster views. The
 * fieldsTo setting on the class places both fields in the REST response.
 */
package org.fenlario.zstone.api;

import java.util.List;

import org.fenlario.header.message.APIReply;
import org.fenlario.header.rest.RestResponse;
import org.fenlario.utils.CollectionDSL;
import org.fenlario.zstone.entity.ZStoneClusterView;
import org.fenlario.zstone.entity.ZStoneLicenseView;

@RestResponse(fieldsTo = "all")
public class APIGetZStoneCapabilityReply extends APIReply {
    private ZStoneLicenseView licenses;
    private List<ZStoneClusterView> clusters;

    public ZStoneLicenseView getLicenses() {
        return licenses;
    }

    public void setLicenses(ZStoneLicenseView licenses) {
        this.licenses = licenses;
    }

    public List<ZStoneClusterView> getClusters() {
        return clusters;
    }

    public void setClusters(List<ZStoneClusterView> clusters) {
        this.clusters = clusters;
    }

    /**
     * Sets the fields directly instead of through the setters. The cluster list holds exactly one
     * sample entry.
     */
    public static APIGetZStoneCapabilityReply __example__() {
        APIGetZStoneCapabilityReply reply = new APIGetZStoneCapabilityReply();
        reply.licenses = ZStoneLicenseView.__example__();
        reply.clusters = CollectionDSL.list(ZStoneClusterView.__example__());
        return reply;
    }
}
