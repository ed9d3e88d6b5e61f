// Stand-in for the platform's SystemTagInventory: the API view of a system tag row.
package org.fenlario.header.tag;

import java.io.Serializable;
import java.sql.Timestamp;

import org.fenlario.tag.SystemTagVO;

public class SystemTagInventory implements Serializable {
    private String uuid;
    private String resourceUuid;
    private String tag;
    private boolean inherent;
    private Timestamp createDate;
    private Timestamp lastOpDate;

    public static SystemTagInventory valueOf(SystemTagVO vo) {
        SystemTagInventory inventory = new SystemTagInventory();
        inventory.uuid = vo.getUuid();
        inventory.resourceUuid = vo.getResourceUuid();
        inventory.tag = vo.getTag();
        inventory.inherent = vo.isInherent();
        inventory.createDate = vo.getCreateDate();
        inventory.lastOpDate = vo.getLastOpDate();
        return inventory;
    }

    public String getTag() {
        return tag;
    }

    public Timestamp getLastOpDate() {
        return lastOpDate;
    }
}
