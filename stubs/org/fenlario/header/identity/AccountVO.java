// Stand-in for the platform's AccountVO: an account of the platform (table AccountVO: uuid, name).
package org.fenlario.header.identity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table(name = "AccountVO")
public class AccountVO extends ResourceVO {
    @Column
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
