// Stand-in for the platform's SoftwarePackageVO: an uploaded software package (table
// SoftwarePackageVO: uuid, name, type, status as a SoftwarePackageStatus name, installPath,
// unzipInstallPath).
package org.fenlario.softwarePackage.header;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table(name = "SoftwarePackageVO")
public class SoftwarePackageVO extends ResourceVO {
    @Column
    private String name;
    @Column
    private String type;
    @Column
    private String status;
    @Column(length = 1024)
    private String installPath;
    @Column(length = 1024)
    private String unzipInstallPath;

    public String getInstallPath() {
        return installPath;
    }

    public String getUnzipInstallPath() {
        return unzipInstallPath;
    }
}
