// Stand-in for the platform's HostAO: the mapped superclass of host entities (management IP).
package org.fenlario.header.host;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.fenlario.header.vo.ResourceVO;

@MappedSuperclass
public class HostAO extends ResourceVO {
    @Column
    private String managementIp;
}
