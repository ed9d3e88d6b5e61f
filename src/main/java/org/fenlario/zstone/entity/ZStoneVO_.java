/*
 * JPA static metamodel for ZStoneVO, inheriting the attributes declared in ResourceVO_. The
 * persistence provider fills these static fields at startup so criteria queries can name ZStoneVO
 * attributes with compile-time type checking.
 */
package org.fenlario.zstone.entity;

import java.sql.Timestamp;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(ZStoneVO.class)
public class ZStoneVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<ZStoneVO, String> name;
    public static volatile SingularAttribute<ZStoneVO, String> username;
    /**
     * password is part of the entity model even though ZStoneInventory has no matching field.
     */
    public static volatile SingularAttribute<ZStoneVO, String> password;
    public static volatile SingularAttribute<ZStoneVO, String> managementIp;
    /**
     * Typed as the enum here, whereas ZStoneInventory exposes the same value as a string.
     */
    public static volatile SingularAttribute<ZStoneVO, ZStoneAuthorizationServerType> authorizationServer;
    public static volatile SingularAttribute<ZStoneVO, Integer> logInPort;
    public static volatile SingularAttribute<ZStoneVO, Integer> apiPort;
    public static volatile SingularAttribute<ZStoneVO, String> logInUrl;
    public static volatile SingularAttribute<ZStoneVO, Timestamp> createDate;
    public static volatile SingularAttribute<ZStoneVO, Timestamp> lastOpDate;
}
