// Stand-in for the platform's KVMHostVO: a KVM host with its SSH credentials (table KVMHostVO:
// uuid, managementIp, username, password).
package org.fenlario.kvm;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.fenlario.header.host.HostAO;

@Entity
@Table(name = "KVMHostVO")
public class KVMHostVO extends HostAO {
    @Column
    private String username;
    @Column
    private String password;
}
