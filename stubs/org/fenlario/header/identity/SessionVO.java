// Stand-in for the platform's SessionVO: a log-in session of an account, valid until expiredDate
// (table SessionVO: uuid, accountUuid, expiredDate).
package org.fenlario.header.identity;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "SessionVO")
public class SessionVO {
    @Id
    @Column(length = 32)
    private String uuid;
    @Column(length = 32)
    private String accountUuid;
    @Column
    private Timestamp expiredDate;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public void setExpiredDate(Timestamp expiredDate) {
        this.expiredDate = expiredDate;
    }
}
