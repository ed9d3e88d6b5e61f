/*
 * Carries one license's dates, type, product details and usage figures as a plain bean with
 * getters and setters. Every field is a String or a boxed type, so any of them can be null when a
 * source leaves it unset; __example__ fills one instance directly through the fields rather than
 * the setters.
 */
package org.fenlario.zstone.entity;

public class ZStoneLicenseInventory {
    /**
     * Times stay as unparsed strings; the example uses ISO-8601 text with fractional seconds and a
     * zone offset.
     */
    private String issuedTime;
    private String expiredTime;
    /**
     * Boxed Boolean, so it may be null, and unboxing it into a primitive boolean would then throw
     * NullPointerException.
     */
    private Boolean expired;
    private String licenseType;
    private String prodInfo;
    private String productVersion;
    private String licenseAttr;
    /**
     * Each limit has a used counterpart: cpuNum with usedCpuNum, hostNum with usedHostNum,
     * capacity with usedCapacity; nothing in this class compares a used value against its limit.
     */
    private Long cpuNum;
    private Long usedCpuNum;
    private Long hostNum;
    private Long usedHostNum;
    private Long capacity;
    private Long usedCapacity;

    public String getIssuedTime() {
        return issuedTime;
    }

    public void setIssuedTime(String issuedTime) {
        this.issuedTime = issuedTime;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public Boolean getExpired() {
        return expired;
    }

    public void setExpired(Boolean expired) {
        this.expired = expired;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public String getProdInfo() {
        return prodInfo;
    }

    public void setProdInfo(String prodInfo) {
        this.prodInfo = prodInfo;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getLicenseAttr() {
        return licenseAttr;
    }

    public void setLicenseAttr(String licenseAttr) {
        this.licenseAttr = licenseAttr;
    }

    public Long getCpuNum() {
        return cpuNum;
    }

    public void setCpuNum(Long cpuNum) {
        this.cpuNum = cpuNum;
    }

    public Long getUsedCpuNum() {
        return usedCpuNum;
    }

    public void setUsedCpuNum(Long usedCpuNum) {
        this.usedCpuNum = usedCpuNum;
    }

    public Long getHostNum() {
        return hostNum;
    }

    public void setHostNum(Long hostNum) {
        this.hostNum = hostNum;
    }

    public Long getUsedHostNum() {
        return usedHostNum;
    }

    public void setUsedHostNum(Long usedHostNum) {
        this.usedHostNum = usedHostNum;
    }

    public Long getCapacity() {
        return capacity;
    }

    public void setCapacity(Long capacity) {
        this.capacity = capacity;
    }

    public Long getUsedCapacity() {
        return usedCapacity;
    }

    public void setUsedCapacity(Long usedCapacity) {
        this.usedCapacity = usedCapacity;
    }

    /**
     * Sample for a capacity-type license: licenseAttr is "capacity", the CPU and host limits are
     * 0, and only capacity carries a large limit.
     */
    public static ZStoneLicenseInventory __example__() {
        ZStoneLicenseInventory view = new ZStoneLicenseInventory();
        view.issuedTime = "2024-11-05T15:52:17.00422326+08:00";
        view.expiredTime = "2024-12-05T15:52:17.004223484+08:00";
        view.expired = false;
        view.licenseType = "Trail";
        view.prodInfo = "ZStone.Prod";
        view.productVersion = "1.2.6";
        view.licenseAttr = "capacity";
        view.cpuNum = 0L;
        view.usedCpuNum = 0L;
        view.hostNum = 0L;
        view.usedHostNum = 3L;
        view.capacity = 10995116277760L;
        view.usedCapacity = 0L;
        return view;
    }
}
