// Stand-in for the platform's SoftwarePackageStatus: the states of a software package
// (SoftwarePackageVO.status holds the name); an uploaded package is Uploaded until it is installed.
package org.fenlario.softwarePackage;

public enum SoftwarePackageStatus {
    Uploaded,
    Installed,
    Initializing,
    Initialized,
    InitializeFailed
}
