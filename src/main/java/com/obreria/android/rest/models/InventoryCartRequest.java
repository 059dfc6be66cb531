/*
 * Write-only body for a cart availability check. It carries the product items, the shipments and
 * three string-keyed maps. The caller sets each part through its setter, and any part left unset
 * stays null.
 */
package com.obreria.android.rest.models;

import com.obreria.android.rest.models.OCAPI.ProductItem;
import com.obreria.android.rest.models.OCAPI.Shipment;

import java.util.List;
import java.util.Map;

public class InventoryCartRequest {

    private List<ProductItem> productItems;
    private List<Shipment> shipments;
    /**
     * Each map pairs a string key with a value; the caller decides what the keys are.
     */
    private Map<String, String> uoms;
    private Map<String, Boolean> sfs;
    private Map<String, Boolean> isdcatp;

    public void setProductItems(List<ProductItem> productItems) {
        this.productItems = productItems;
    }

    public void setShipments(List<Shipment> shipments) {
        this.shipments = shipments;
    }

    public void setUoms(Map<String, String> uoms) {
        this.uoms = uoms;
    }

    public void setSfs(Map<String, Boolean> sfs) {
        this.sfs = sfs;
    }

    /**
     * The lower-case method name differs from the other setters, so any caller must use this exact
     * spelling.
     */
    public void setisdcatp(Map<String, Boolean> isdcatp) {
        this.isdcatp = isdcatp;
    }
}
