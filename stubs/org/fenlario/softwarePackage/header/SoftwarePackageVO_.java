// Stand-in for the platform's SoftwarePackageVO_: static metamodel of SoftwarePackageVO, filled by
// Hibernate.
package org.fenlario.softwarePackage.header;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(SoftwarePackageVO.class)
public class SoftwarePackageVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<SoftwarePackageVO, String> name;
    public static volatile SingularAttribute<SoftwarePackageVO, String> type;
    public static volatile SingularAttribute<SoftwarePackageVO, String> status;
}
