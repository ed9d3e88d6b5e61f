// Stand-in for the platform's ZsvAdditionalLicenseChecker: a product whose licenses the ZSV license
// code shows and keeps in step with its own.
package org.fenlario.zsv.license;

import java.util.List;

import org.fenlario.header.core.Completion;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.license.AdditionalLicenseInfo;
import org.fenlario.license.LicenseManagerImpl;
import org.fenlario.license.entity.AdditionSession;

public interface ZsvAdditionalLicenseChecker {
    /**
     * Whether this checker serves the resource the session names.
     */
    boolean isMatched(AdditionSession addition);

    void getZsvAdditionalLicenses(AdditionSession addition, ReturnValueCompletion<List<AdditionalLicenseInfo>> completion);

    void reloadLicenseAfterZsvLicenseUpdated();

    void updateAdditionalLicense(LicenseManagerImpl.UpdateLicenseContext context, AdditionSession addition, Completion completion);
}
