/*
 * Reply to APIQueryZStoneMsg, carrying the matched ZStone entries as a list of ZStoneInventory.
 * The allTo value must match the inventories field name.
 */
package org.fenlario.zstone.api;

import java.util.List;

import org.fenlario.header.query.APIQueryReply;
import org.fenlario.header.rest.RestResponse;
import org.fenlario.utils.CollectionDSL;
import org.fenlario.zstone.entity.ZStoneInventory;

@RestResponse(allTo = "inventories")
public class APIQueryZStoneReply extends APIQueryReply {
    private List<ZStoneInventory> inventories;

    public List<ZStoneInventory> getInventories() {
        return inventories;
    }

    public void setInventories(List<ZStoneInventory> inventories) {
        this.inventories = inventories;
    }

    /**
     * Builds a sample reply holding a single-element list taken from
     * ZStoneInventory.__example__().
     */
    public static APIQueryZStoneReply __example__() {
        APIQueryZStoneReply reply = new APIQueryZStoneReply();
        reply.setInventories(CollectionDSL.list(ZStoneInventory.__example__()));

        return reply;
    }
}
