// Stand-in for the platform's SessionInventory: the API view of a SessionVO.
package org.fenlario.header.identity;

import java.io.Serializable;

public class SessionInventory implements Serializable {
    private String uuid;

    public static SessionInventory valueOf(SessionVO vo) {
        SessionInventory inventory = new SessionInventory();
        inventory.uuid = vo.getUuid();
        return inventory;
    }

    public String getUuid() {
        return uuid;
    }
}
