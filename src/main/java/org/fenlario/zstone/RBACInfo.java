/*
 * Declares the plugin's access rules under one permission name: resource APIs default to admin
 * only, the plugin is made available to community, zsvBasic and zsvPro, and ZStoneVO is the only
 * class listed as globally readable.
 */
package org.fenlario.zstone;

import org.fenlario.header.identity.rbac.RBACDescription;
import org.fenlario.header.rest.SDKPackage;
import org.fenlario.zstone.entity.ZStoneVO;

@SDKPackage(packageName = "org.fenlario.sdk.zstone")
public class RBACInfo implements RBACDescription {
    // permission name of the plugin
    @Override
    public String permissionName() {
        return "zstone-plugin";
    }
    
    @Override
    public void permissions() {
        permissionBuilder()
                .adminOnlyForAll() // set resources' API default permission to admin only
                .communityAvailable()
                .zsvBasicAvailable()
                .zsvProAvailable()
                .build();
    }

    @Override
    public void globalReadableResources() {
        globalReadableResourceBuilder()
                .resources(
                        ZStoneVO.class
                )
                .build();
    }
}
