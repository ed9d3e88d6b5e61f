// Stand-in for the platform's SoftwarePackageExtensionPoint: the plug-in that installs, uninstalls
// and cleans the software packages of its type.
package org.fenlario.softwarePackage.header;

import org.fenlario.header.core.Completion;
import org.fenlario.header.identity.SessionInventory;

public interface SoftwarePackageExtensionPoint {
    String getSoftwarePackageType();

    /**
     * Whether the software is on this machine although no package of the platform installed it.
     */
    boolean isInstalledAndUnmanagedByMn();

    void installSoftwarePackage(SoftwarePackageVO softwarePackageVO, String config, SessionInventory session, Completion completion);

    void uninstallSoftwarePackage(SoftwarePackageVO softwarePackageVO, Completion completion);

    void cleanSoftwarePackage(SoftwarePackageVO softwarePackageVO, Completion completion);
}
