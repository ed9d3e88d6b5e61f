// Stand-in for the platform's SystemTagInventory: the API view of a system tag row.
package org.fenlario.header.tag;

import java.io.Serializable;
import java.sql.Timestamp;

import org.fenlario.tag.SystemTagVO;

public class SystemTagInventory implements Serializable {
    private String tag;
    private Timestamp lastOpDate;

    public static SystemTagInventory valueOf(SystemTagVO vo) {
        SystemTagInventory inventory = new SystemTagInventory();
        inventory.tag = vo.getTag();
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
