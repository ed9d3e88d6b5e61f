// Stand-in for the platform's AdditionalLicenseType: the products whose licenses the ZSV license
// shows beside its own.
package org.fenlario.license;

public enum AdditionalLicenseType {
    zstone
}
