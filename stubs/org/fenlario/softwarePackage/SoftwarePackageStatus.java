// Stand-in for the platform's SoftwarePackageStatus: the states of a software package
// (SoftwarePackageVO.status holds the name).
package org.fenlario.softwarePackage;

public enum SoftwarePackageStatus {
    Installed,
    Initializing,
    Initialized,
    InitializeFailed
}
