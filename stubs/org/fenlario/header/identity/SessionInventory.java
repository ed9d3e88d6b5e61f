// Stand-in for the platform's SessionInventory: the API view of a SessionVO.
package org.fenlario.header.identity;

import java.io.Serializable;
import java.sql.Timestamp;

public class SessionInventory implements Serializable {
    private String uuid;
    private String accountUuid;
    private Timestamp expiredDate;

    public static SessionInventory valueOf(SessionVO vo) {
        SessionInventory inventory = new SessionInventory();
        inventory.uuid = vo.getUuid();
        inventory.accountUuid = vo.getAccountUuid();
        inventory.expiredDate = vo.getExpiredDate();
        return inventory;
    }

    public String getUuid() {
        return uuid;
    }
}
