// Stand-in for the platform's Licenses (a Spring bean): where the platform's license comes from.
package org.fenlario.license.compute;

import org.fenlario.core.db.Q;
import org.fenlario.license.entity.server.LicenseAuthorizedNodeVO;
import org.fenlario.license.entity.server.LicenseAuthorizedNodeVO_;
import org.fenlario.license.header.server.AuthorizedNodeType;

public class Licenses {
    /**
     * True when a license server (a LicenseAuthorizedNodeVO of type Source) is known.
     */
    public boolean isPlatformLicenseFromLicenseServer() {
        return Q.New(LicenseAuthorizedNodeVO.class)
                .eq(LicenseAuthorizedNodeVO_.type, AuthorizedNodeType.Source)
                .isExists();
    }
}
