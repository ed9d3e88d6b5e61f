// Stand-in for the platform's UploadSoftwarePackageExtensionPoint: on upload, a plug-in tells the
// package's actual type (or null when the package is not its own).
package org.fenlario.softwarePackage.header;

public interface UploadSoftwarePackageExtensionPoint {
    String resolveAndPrepareActualType(String type, String installPath, String unzipInstallPath);
}
