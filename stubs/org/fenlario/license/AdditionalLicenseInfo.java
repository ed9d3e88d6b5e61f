// Stand-in for the platform's AdditionalLicenseInfo: one license of another product, its details as
// JSON text.
package org.fenlario.license;

public class AdditionalLicenseInfo {
    private AdditionalLicenseType type;
    private String info;

    public void setType(AdditionalLicenseType type) {
        this.type = type;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
