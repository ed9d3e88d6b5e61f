// Stand-in for the platform's SoftwarePackageSystemTags: tags on a software package.
package org.fenlario.softwarePackage;

import org.fenlario.softwarePackage.header.SoftwarePackageVO;
import org.fenlario.tag.PatternedSystemTag;

public class SoftwarePackageSystemTags {
    /**
     * The install request (an APIInstallSoftwarePackageMsg as JSON), base64-encoded.
     */
    public static PatternedSystemTag SOFTWARE_PACKAGE_INSTALL_CONFIG = new PatternedSystemTag("installConfig::{installConfig}", SoftwarePackageVO.class);
    /**
     * The init config the package's cluster was set up with, base64-encoded JSON.
     */
    public static PatternedSystemTag SOFTWARE_PACKAGE_INIT_CONFIG = new PatternedSystemTag("initConfig::{initConfig}", SoftwarePackageVO.class);
}
