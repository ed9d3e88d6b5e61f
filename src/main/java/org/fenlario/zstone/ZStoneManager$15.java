/*
 * Reads the ZStone's licenses using the session stored by the login step. It records in a shared
 * boolean slot whether the product version is at least 1.4.0, and the cluster-listing flow uses
 * that slot to choose its API. If the license call fails, the chain fails with the client's error.
 */
package org.fenlario.zstone;

import java.util.Map;

import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorableValue;
import org.fenlario.utils.VersionComparator;
import org.fenlario.zstone.client.ZStoneClient;

class ZStoneManager$15 extends NoRollbackFlow {
    String __name__ = "get-zstone-version-by-license-api";

    final ZStoneManager manager;
    private final ZStoneClient client;
    private final String[] sessionUuid;
    private final boolean[] versionBiggerThan14;

    ZStoneManager$15(ZStoneManager zStoneManager, ZStoneClient zStoneClient, String[] sessionUuid, boolean[] versionBiggerThan14) {
        super();
        this.manager = zStoneManager;
        this.client = zStoneClient;
        this.sessionUuid = sessionUuid;
        this.versionBiggerThan14 = versionBiggerThan14;
    }

    public void run(final FlowTrigger trigger, Map data) {
        // Slot 0 must already hold the session, so this flow depends on the login flow running
        // first.
        ErrorableValue<ZStoneClient.GetLicensesResult> licenseHolder = this.client.getLicenses(this.sessionUuid[0]);
        if (licenseHolder.isSuccess()) {
            String prodVersion = licenseHolder.result.prodLicense.prodVersion;
            // For example, prodVersion 1.4.0 compares as 0 and 1.5.2 as positive, so both set
            // true, while 1.2.0 sets false; despite the flag's name, an equal version counts as
            // well.
            this.versionBiggerThan14[0] = new VersionComparator(prodVersion).compare("1.4.0") >= 0;
            trigger.next();
            return;
        }
        trigger.fail(licenseHolder.error);
    }
}
