// Stand-in for the platform's LicenseAuthorizedNodeVO: a node taking part in license authorization
// (a license server is of type Source), with its address.
package org.fenlario.license.entity.server;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;
import org.fenlario.license.header.server.AuthorizedNodeType;

@Entity
@Table(name = "LicenseAuthorizedNodeVO")
public class LicenseAuthorizedNodeVO extends ResourceVO {
    @Column
    @Enumerated(EnumType.STRING)
    private AuthorizedNodeType type;
    @Column
    private String ip;
    @Column
    private Integer port;

    public String getIp() {
        return ip;
    }

    public Integer getPort() {
        return port;
    }
}
