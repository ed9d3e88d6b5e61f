// Stand-in for the platform's LicenseServerSystemTags: tags on a license server node.
package org.fenlario.license.header.server;

import org.fenlario.license.entity.server.LicenseAuthorizedNodeVO;
import org.fenlario.tag.PatternedSystemTag;

public class LicenseServerSystemTags {
    /**
     * The product lines the license server serves, comma-separated.
     */
    public static final String ACTIVE_PRODUCT_LINE_TOKEN = "activeProductLine";
    public static PatternedSystemTag ACTIVE_PRODUCT_LINE = new PatternedSystemTag(
            String.format("activeProductLine::{%s}", ACTIVE_PRODUCT_LINE_TOKEN), LicenseAuthorizedNodeVO.class);
}
