// Stand-in for the platform's LicenseAuthorizedNodeVO_: the JPA static metamodel, filled by
// Hibernate.
package org.fenlario.license.entity.server;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.license.header.server.AuthorizedNodeType;

@StaticMetamodel(LicenseAuthorizedNodeVO.class)
public class LicenseAuthorizedNodeVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<LicenseAuthorizedNodeVO, AuthorizedNodeType> type;
}
