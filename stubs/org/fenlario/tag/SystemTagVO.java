// Stand-in for the platform's system tag table: one tag string on one resource (table SystemTagVO:
// uuid, resourceUuid, resourceType, tag, inherent, createDate, lastOpDate).
package org.fenlario.tag;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "SystemTagVO")
public class SystemTagVO {
    @Id
    @Column(length = 32)
    private String uuid;
    @Column(length = 32)
    private String resourceUuid;
    @Column
    private String resourceType;
    @Column(length = 65535)
    private String tag;
    @Column
    private boolean inherent;
    @Column
    private Timestamp createDate;
    @Column
    private Timestamp lastOpDate;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setResourceUuid(String resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isInherent() {
        return inherent;
    }

    public void setInherent(boolean inherent) {
        this.inherent = inherent;
    }

    public void setCreateDate(Timestamp createDate) {
        this.createDate = createDate;
    }

    public Timestamp getLastOpDate() {
        return lastOpDate;
    }

    public void setLastOpDate(Timestamp lastOpDate) {
        this.lastOpDate = lastOpDate;
    }
}
