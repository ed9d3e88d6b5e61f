// Stand-in for the platform's LicenseManagerImpl: only the context of a license update, which it
// hands to the additional-license checkers.
package org.fenlario.license;

public class LicenseManagerImpl {
    public static class UpdateLicenseContext {
    }
}
