/*
 * Groups one platform license with a list of add-on licenses, each a ZStoneLicenseInventory.
 */
package org.fenlario.zstone.entity;

import java.util.ArrayList;
import java.util.List;

public class ZStoneLicenseView {
    private ZStoneLicenseInventory platform;
    /**
     * setAddOns stores the caller's list reference as given; the example uses an empty list rather
     * than null.
     */
    private List<ZStoneLicenseInventory> addOns;

    public ZStoneLicenseInventory getPlatform() {
        return platform;
    }

    public void setPlatform(ZStoneLicenseInventory platform) {
        this.platform = platform;
    }

    public List<ZStoneLicenseInventory> getAddOns() {
        return addOns;
    }

    public void setAddOns(List<ZStoneLicenseInventory> addOns) {
        this.addOns = addOns;
    }

    public static ZStoneLicenseView __example__() {
        ZStoneLicenseView view = new ZStoneLicenseView();
        // Reuses ZStoneLicenseInventory's sample as the platform license.
        view.platform = ZStoneLicenseInventory.__example__();
        view.addOns = new ArrayList<>();
        return view;
    }
}
