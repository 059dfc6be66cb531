/*
 * Converts analytics products into Branch content items, one per product, and attaches them to a
 * Branch event. The class holds no state and cannot be instantiated.
 */
package com.obreria.android.utilities;

import com.obreria.android.rest.models.AnalyticsProduct;

import java.util.ArrayList;
import java.util.List;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.CurrencyType;

/**
 * Turns the products of a commerce analytics event into Branch content items.
 */
public class BranchUtil {

    private BranchUtil() { }

    /**
     * @param currency ISO code of the prices; null means US dollars
     */
    public static BranchUniversalObject createBranchUniversalObjectFromMProduct(AnalyticsProduct product, String currency) {
        // A null currency, or one that CurrencyType.getValue turns into null, ends up as USD in
        // setPrice below.
        CurrencyType currencyType = currency != null ? CurrencyType.getValue(currency) : null;
        ContentMetadata metadata = new ContentMetadata()
                .setSku(product.getSku())
                .setProductName(product.getName())
                .setProductBrand(product.getBrand())
                .setProductVariant(product.getVariant())
                .setPrice(product.getUnitPrice(), currencyType != null ? currencyType : CurrencyType.USD)
                .setQuantity(product.getQuantity());
        // The category is added as custom metadata only when the product has one.
        if (product.getCategory() != null) {
            metadata.addCustomMetadata("category", product.getCategory());
        }
        // The canonical identifier falls back to "" for a product without a SKU.
        return new BranchUniversalObject()
                .setCanonicalIdentifier(product.getSku() != null ? product.getSku() : "")
                .setTitle(product.getName())
                .setContentMetadata(metadata);
    }

    public static void addProductListToBranchEvent(BranchEvent event, List<AnalyticsProduct> products, String currency) {
        // A null or empty list adds nothing, not even an empty item list.
        if (products == null || products.isEmpty()) {
            return;
        }
        // Items keep the order of the products, and each is converted with the same currency.
        List<BranchUniversalObject> items = new ArrayList<>();
        for (AnalyticsProduct product : products) {
            items.add(createBranchUniversalObjectFromMProduct(product, currency));
        }
        event.addContentItems(items);
    }
}
