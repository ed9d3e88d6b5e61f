/*
 * Response event for adding a ZStone entry, carrying the created entity back to the caller as a
 * ZStoneInventory; __example__ builds a sample event filled from ZStoneInventory.__example__().
 */
package org.fenlario.zstone.api;

import org.fenlario.header.message.APIEvent;
import org.fenlario.header.rest.RestResponse;
import org.fenlario.zstone.entity.ZStoneInventory;

/**
 * The allTo value names the inventory field below, so the field and this string have to be renamed
 * together.
 */
@RestResponse(allTo = "inventory")
public class APIAddZStoneEvent extends APIEvent {
    private ZStoneInventory inventory;

    public APIAddZStoneEvent() {
    }

    public APIAddZStoneEvent(String apiId) {
        super(apiId);
    }

    public ZStoneInventory getInventory() {
        return inventory;
    }

    public void setInventory(ZStoneInventory inventory) {
        this.inventory = inventory;
    }

    public static APIAddZStoneEvent __example__() {
        APIAddZStoneEvent event = new APIAddZStoneEvent();
        event.setInventory(ZStoneInventory.__example__());

        return event;
    }
}
