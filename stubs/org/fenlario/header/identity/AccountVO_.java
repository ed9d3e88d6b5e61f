// Stand-in for the platform's AccountVO_: static metamodel of AccountVO, filled by Hibernate.
package org.fenlario.header.identity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(AccountVO.class)
public class AccountVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<AccountVO, String> name;
}
