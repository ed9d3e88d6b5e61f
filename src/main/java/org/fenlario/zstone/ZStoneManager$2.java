/*
 * Fills the license part of a capability reply from ZStone as a no-rollback workflow step that
 * never calls fail on the trigger. It first puts an empty license view into the reply, so a failed
 * license query still leaves empty platform and add-on entries, and then copies the product
 * license and each add-on license into it. It also writes into the shared one-element flag whether
 * the product version is at least 1.4.0, for later steps that read index 0.
 */
package org.fenlario.zstone;

import java.util.ArrayList;
import java.util.Map;

import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.errorcode.ErrorableValue;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.utils.VersionComparator;
import org.fenlario.zstone.api.APIGetZStoneCapabilityMsg;
import org.fenlario.zstone.api.APIGetZStoneCapabilityReply;
import org.fenlario.zstone.client.ZStoneClient;
import org.fenlario.zstone.entity.ZStoneLicenseInventory;
import org.fenlario.zstone.entity.ZStoneLicenseView;

class ZStoneManager$2 extends NoRollbackFlow {
    String __name__ = "get-zstone-licenses";

    final ZStoneManager manager;
    private final APIGetZStoneCapabilityReply reply;
    private final ZStoneClient client;
    private final String[] sessionUuid;
    private final APIGetZStoneCapabilityMsg msg;
    private final boolean[] versionBiggerThan14;

    ZStoneManager$2(ZStoneManager manager, APIGetZStoneCapabilityReply reply, ZStoneClient client,
            String[] sessionUuid, APIGetZStoneCapabilityMsg msg, boolean[] versionBiggerThan14) {
        super();
        this.manager = manager;
        this.reply = reply;
        this.client = client;
        this.sessionUuid = sessionUuid;
        this.msg = msg;
        this.versionBiggerThan14 = versionBiggerThan14;
    }

    @Override
    public void run(FlowTrigger trigger, Map data) {
        reply.setLicenses(new ZStoneLicenseView());
        reply.getLicenses().setPlatform(new ZStoneLicenseInventory());
        reply.getLicenses().setAddOns(new ArrayList<>());
        ErrorableValue<ZStoneClient.GetLicensesResult> value = client.getLicenses(sessionUuid[0]);
        // On a failed query the error is only logged and the step continues, leaving the flag at
        // whatever value it held before.
        if (!value.isSuccess()) {
            ZStoneManager.logger.warn(String.format("failed to get license info from zstone[uuid:%s], error: %s", msg.getUuid(), value.error));
            trigger.next();
            return;
        }

        String prodVersion =  value.result.prodLicense.prodVersion;
        // Compared before the rewrite below, so the flag reflects the version as ZStone reports
        // it: 1.4.2 gives true and 1.3.9 gives false.
        versionBiggerThan14[0] = (new VersionComparator(prodVersion)
                .compare("1.4.0") >= 0);

        if (value.result.prodLicense.prodVersion.startsWith("1.")) {
            // product versions 1.x are reported as 5.x
            value.result.prodLicense.prodVersion = String.format("5.%s",prodVersion.substring(2));
        }

        fillPlatformLicense(reply.getLicenses().getPlatform(), value.result.prodLicense);
        // Add-ons are added only when the result lists some; otherwise the empty list set above
        // stays in the reply.
        if (!CollectionUtils.isEmpty(value.result.addOnLicenses)) {
            reply.getLicenses().getAddOns().addAll(
                    CollectionUtils.transform(value.result.addOnLicenses, this::toAddOnLicense));
        }
        trigger.next();
    }

    private void fillPlatformLicense(ZStoneLicenseInventory view, ZStoneClient.GetLicensesProdResult result){
        view.setLicenseType(result.licenseType);
        view.setProdInfo(result.prodInfo);
        // The license attribute is lower-cased, and a null one stays null.
        view.setLicenseAttr(result.licenseAttr == null ? null : result.licenseAttr.toLowerCase());
        view.setCpuNum(result.cpuNum);
        view.setUsedCpuNum(result.usedCpuNum);
        view.setHostNum(result.hostNum);
        view.setUsedHostNum(result.usedHostNum);
        view.setCapacity(result.capacity);
        view.setUsedCapacity(result.usedCapacity);
        view.setExpired(result.expired);
        view.setExpiredTime(result.expiredTime);
        view.setIssuedTime(result.issuedTime);
        view.setProductVersion(result.prodVersion);
    }

    /**
     * Builds one add-on entry; unlike the platform entry, it takes addOnInfo as its product info
     * and sets no product version.
     */
    private ZStoneLicenseInventory toAddOnLicense(ZStoneClient.GetLicensesProdResult result) {
        ZStoneLicenseInventory view = new ZStoneLicenseInventory();
        view.setLicenseType(result.licenseType);
        view.setProdInfo(result.addOnInfo);
        view.setLicenseAttr(result.licenseAttr == null ?  null : result.licenseAttr.toLowerCase());
        view.setCpuNum(result.cpuNum);
        view.setUsedCpuNum(result.usedCpuNum);
        view.setHostNum(result.hostNum);
        view.setUsedHostNum(result.usedHostNum);
        view.setCapacity(result.capacity);
        view.setUsedCapacity(result.usedCapacity);
        view.setExpired(result.expired);
        view.setExpiredTime(result.expiredTime);
        view.setIssuedTime(result.issuedTime);
        return view;
    }
}
