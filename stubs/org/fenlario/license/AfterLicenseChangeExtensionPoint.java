// Stand-in for the platform's AfterLicenseChangeExtensionPoint: called after the platform's license
// has changed.
package org.fenlario.license;

public interface AfterLicenseChangeExtensionPoint {
    void afterChangeLicense();
}
