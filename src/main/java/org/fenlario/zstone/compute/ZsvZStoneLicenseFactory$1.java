/*
 * Callback that receives a ZStone get-licenses result and turns it into a list of
 * AdditionalLicenseInfo entries for an outer completion, or forwards an error code to that
 * completion. Both success and fail first run a SetThreadContextAspect before-advice and then pass
 * through two nested around-advice layers. The outer AsyncBackupAspect layer gets a closure that
 * calls aroundBody2 or aroundBody6. That method hands CompletionSingleCallAspect a closure that
 * calls aroundBody0 or aroundBody4, where the actual work happens. makeAdditionalLicense
 * serialises one product or add-on entry as a JSON string.
 */
package org.fenlario.zstone.compute;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.fenlario.core.aspect.AsyncBackupAspect;
import org.fenlario.core.aspect.CompletionSingleCallAspect;
import org.fenlario.core.aspect.SetThreadContextAspect;
import org.fenlario.header.HasThreadContextAspect;
import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.ReturnValueCompletion;
import org.fenlario.header.errorcode.ErrorCode;
import org.fenlario.license.AdditionalLicenseInfo;
import org.fenlario.license.AdditionalLicenseType;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.utils.gson.JSONObjectUtil;
import org.fenlario.zstone.client.ZStoneClient;

class ZsvZStoneLicenseFactory$1 extends ReturnValueCompletion<ZStoneClient.GetLicensesResult> {
  /**
   * Outer completion that finally receives the built list or the error; the factory also passes
   * this same object to super as arg0.
   */
  private final ReturnValueCompletion completion;

  
  ZsvZStoneLicenseFactory$1(ZsvZStoneLicenseFactory factory, AsyncBackup arg0, AsyncBackup[] arg1, ReturnValueCompletion completion) {
    super(arg0, arg1);
    this.factory = factory;
    this.completion = completion;
    // The HasThreadContextAspect after-advice is placed after both fields are assigned, so it sees
    // a fully built callback.
    HasThreadContextAspect.aspectOf().ajc$after$org_fenlario_header_HasThreadContextAspect$1$82d72a2(this);
  }


@Override
public void success(ZStoneClient.GetLicensesResult result) {
    SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$4$1c333b0d(this);
    // The advice receives a closure carrying this and result; the list is built only when the
    // advice calls that closure's run.
    AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$3$993caa57(this, new org.fenlario.zstone.compute.ZsvZStoneLicenseFactory$1$AjcClosure3(new Object[]{this, result}));
}

@Override
public void fail(ErrorCode errorCode) {
    SetThreadContextAspect.aspectOf().ajc$before$org_fenlario_core_aspect_SetThreadContextAspect$5$7ca6ec36(this);
    // Same two-layer path as success, ending in fail_aroundBody4 only if the advice runs the
    // closure.
    AsyncBackupAspect.aspectOf().ajc$around$org_fenlario_core_aspect_AsyncBackupAspect$4$93d2d12c(this, new org.fenlario.zstone.compute.ZsvZStoneLicenseFactory$1$AjcClosure7(new Object[]{this, errorCode}));
}

/**
 * Builds one zstone-typed entry whose info is a JSON object. LinkedHashMap fixes the key order:
 * licenseType, then prodInfo or addOnInfo, licenseAttr, then the counts and times. isAddOn picks
 * exactly one of the two info keys, so an add-on entry never carries prodInfo.
 */
private AdditionalLicenseInfo makeAdditionalLicense(ZStoneClient.GetLicensesProdResult result, boolean isAddOn) {
                AdditionalLicenseInfo info = new AdditionalLicenseInfo();
                info.setType(AdditionalLicenseType.zstone);

                Map<String, Object> map = new LinkedHashMap<>();
                map.put("licenseType", result.licenseType);
                if (isAddOn) {
                    map.put("addOnInfo", result.addOnInfo);
                } else {
                    map.put("prodInfo", result.prodInfo);
                }
                // licenseAttr is lower-cased, so "Paid" becomes "paid"; a null value stays null
                // instead of being dereferenced.
                map.put("licenseAttr", result.licenseAttr == null ? null : result.licenseAttr.toLowerCase());
                map.put("cpuNum", result.cpuNum);
                map.put("usedCpuNum", result.usedCpuNum);
                map.put("hostNum", result.hostNum);
                map.put("usedHostNum", result.usedHostNum);
                map.put("capacity", result.capacity);
                map.put("usedCapacity", result.usedCapacity);
                map.put("expired", result.expired);
                map.put("expiredTime", result.expiredTime);
                map.put("issuedTime", result.issuedTime);
                info.setInfo(JSONObjectUtil.toJsonString(map));

                return info;
            }

 /**
  * Innermost success body. The product license always comes first, followed by each add-on in the
  * result's order, so two add-ons give a list of three entries.
  */
 static final void success_aroundBody0(org.fenlario.zstone.compute.ZsvZStoneLicenseFactory$1 ajc$this, ZStoneClient.GetLicensesResult result) {
    
                List<AdditionalLicenseInfo> licenses = new ArrayList<>();
                licenses.add(ajc$this.makeAdditionalLicense(result.prodLicense, false));

                // An empty add-on collection skips the loop and leaves only the product entry.
                if (!CollectionUtils.isEmpty(result.addOnLicenses)) {
                    for (ZStoneClient.GetLicensesProdResult prod : result.addOnLicenses) {
                        licenses.add(ajc$this.makeAdditionalLicense(prod, true));
                    }
                }

                // The completion field is raw-typed, so the list is handed over without a generic
                // type check.
                ajc$this.completion.success(licenses);
            
}

 /**
  * Middle success layer, reached from the AsyncBackupAspect closure; it wraps the real body in
  * CompletionSingleCallAspect's around advice via AjcClosure1.
  */
 static final void success_aroundBody2(org.fenlario.zstone.compute.ZsvZStoneLicenseFactory$1 ajc$this, ZStoneClient.GetLicensesResult result) {
    CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$3$788c73d1(ajc$this, new org.fenlario.zstone.compute.ZsvZStoneLicenseFactory$1$AjcClosure1(new Object[]{ajc$this, result}));
}

 /**
  * Innermost failure body: passes the error code unchanged to the outer completion.
  */
 static final void fail_aroundBody4(org.fenlario.zstone.compute.ZsvZStoneLicenseFactory$1 ajc$this, ErrorCode errorCode) {
    
                ajc$this.completion.fail(errorCode);
            
}

 /**
  * Middle failure layer, mirroring success_aroundBody2 but using AjcClosure5 and the
  * CompletionSingleCallAspect failure advice.
  */
 static final void fail_aroundBody6(org.fenlario.zstone.compute.ZsvZStoneLicenseFactory$1 ajc$this, ErrorCode errorCode) {
    CompletionSingleCallAspect.aspectOf().ajc$around$org_fenlario_core_aspect_CompletionSingleCallAspect$4$67db9e5c(ajc$this, new org.fenlario.zstone.compute.ZsvZStoneLicenseFactory$1$AjcClosure5(new Object[]{ajc$this, errorCode}));
}

final ZsvZStoneLicenseFactory factory;

}
