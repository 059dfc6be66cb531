/*
 * Maps a catalogue product from JSON and works out the values screens need. Stock, shipping and
 * quantity rules are computed on demand: absent boxed flags read as false, and quantities are cut
 * to whole numbers with a floor of 1. getNearestStepQty combines getQtyMin and getQtyStep.
 * Transient fields hold app state such as the chosen shipment, store location and analytics map,
 * which Gson skips by default. Variation, size and image lookups walk the nested lists in order
 * and return the first match.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;
import com.obreria.android.rest.models.AnalyticsProduct;
import com.obreria.android.rest.models.Location;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A catalogue product as the shop API returns it, or as the search service result is mapped onto
 * it. Custom attributes keep their c_ prefix in the JSON; the fields that the Kotlin mapping
 * assigns are public.
 */
public class Product {

    /**
     * id doubles as the colour value in getColorStyle when variationValues is absent, and seeds
     * the analytics map.
     */
    private String id;
    private String name;
    private String brand;
    private String currency;
    @SerializedName("manufacturer_sku")
    private String manufacturerSku;
    @SerializedName("primary_category_id")
    private String primaryCategoryId;
    @SerializedName("short_description")
    private String shortDescription;
    /**
     * Holds the master and variant flags that isMaster and isVariant read; a null type makes both
     * false.
     */
    private ProductType type;
    private Master master;
    /**
     * Scanned in order by getFirstImage and getFirstSwatchImage, which split groups on a viewType
     * of "swatch".
     */
    @SerializedName("image_groups")
    private List<ImageGroup> imageGroups;
    private Inventory inventory;
    /**
     * Decimal in the JSON; getMinOrderQuantity and getQtyMin turn it into a whole number of at
     * least 1.
     */
    @SerializedName("min_order_quantity")
    public BigDecimal minOrderQuantity;
    /**
     * Read only through getQtyStep, which treats null and values below 1 as a step of 1.
     */
    @SerializedName("step_quantity")
    private BigDecimal stepQuantity;
    private List<Variant> variants;
    /**
     * getColorStyle and getSizeList search this list; when it is null they return null and an
     * empty list respectively.
     */
    @SerializedName("variation_attributes")
    private List<VariationAttribute> variationAttributes;
    /**
     * Maps attribute ids to the value this product holds, for example {"color": "RED1"};
     * getColorStyle looks the colour up here.
     */
    @SerializedName("variation_values")
    private Map<String, String> variationValues;
    @SerializedName("c_articleUOM")
    public String cArticleUOM;
    /**
     * Read through getSalesChannel, which turns null into the empty string.
     */
    @SerializedName("c_salesChannel")
    public String cSalesChannel;
    @SerializedName("c_regPrice")
    public String cRegPrice;
    /**
     * When present, getCommerceProduct reports this price instead of c_regPrice.
     */
    @SerializedName("c_promoPrice")
    public String cPromoPrice;
    @SerializedName("c_promoMsg")
    public String cPromoMsg;
    @SerializedName("c_promoDetails")
    public String cPromoDetails;
    @SerializedName("c_promoCalloutImage")
    public String cPromoCalloutImage;
    @SerializedName("c_badgeText")
    public String cBadgeText;
    @SerializedName("c_categoryDescription")
    public String cCategoryDescription;
    /**
     * The only Float field; getcBvAverageRating returns it boxed, and null when no rating was
     * sent.
     */
    @SerializedName("c_bvAverageRating")
    public Float cBvAverageRating;
    @SerializedName("c_bvReviewCount")
    public String cBvReviewCount;
    @SerializedName("c_isWeaveUpProduct")
    public Boolean cIsWeaveUpProduct;
    @SerializedName("c_isNew")
    public Boolean cIsNew;
    @SerializedName("c_obreriaExclusive")
    public Boolean cObreriaExclusive;
    @SerializedName("c_isOnlineExclusive")
    public Boolean cOnlineExclusive;
    @SerializedName("c_isSale")
    public Boolean cIsSale;
    @SerializedName("c_nondiscountable")
    public Boolean cNondiscountable;
    @SerializedName("c_isInternational")
    public Boolean cIsInternational;
    @SerializedName("c_isVideo")
    public Boolean cIsVideo;
    /**
     * When present, this flag decides isInStock on its own, even against the inventory count.
     */
    @SerializedName("c_isInStock")
    public Boolean cIsInStock;
    @SerializedName("c_isReplenishable")
    public Boolean cIsReplenishable;
    @SerializedName("c_shipToStore")
    public Boolean cShipToStore;
    @SerializedName("c_shipFromStore")
    public Boolean cShipFromStore;
    @SerializedName("c_freeStndShip")
    public Boolean cFreeStndShip;
    @SerializedName("c_availableForInStorePickup")
    public Boolean cAvailableForInStorePickup;
    /**
     * The ship-to-home minimum; getQtyMin uses it only when it is at least 1 after truncation.
     */
    @SerializedName("c_shippedminOrderQuantity")
    public BigDecimal cShippedminOrderQuantity;
    @SerializedName("c_howToGetIt")
    public List<String> cHowToGetIt;
    @SerializedName("c_productFeatures")
    public List<String> c_productFeatures;
    @SerializedName("c_variationAttribute")
    public String c_variationAttribute;
    @SerializedName("c_searchableIfUnavailableFlag")
    public Boolean c_searchableIfUnavailableFlag;
    /**
     * Neither transient nor annotated, so under Gson's default naming it is written and read under
     * its own field name; it defaults to false.
     */
    public boolean isInventoryAvailableForMyStore;
    /**
     * The annotation strings must match the server's keys letter for letter, spelling included;
     * the Java field names can change without affecting parsing.
     */
    @SerializedName("c_approcahingDiscountCouponCode")
    private String cApprocahingDiscountCouponCode;
    @SerializedName("c_approcahingDiscountCouponMessage")
    private String cApprocahingDiscountCouponMessage;
    @SerializedName("c_enableApproachingDiscountMessaging")
    private Boolean cEnableApproachingDiscountMessaging;
    @SerializedName("c_boltAndSave")
    private Boolean cBoltAndSave;
    @SerializedName("c_boltSavings")
    private String cBoltSavings;
    @SerializedName("c_boltSize")
    private Integer cBoltSize;
    @SerializedName("c_documents")
    private List<String> cDocuments;
    @SerializedName("c_documentsTitles")
    private List<String> cDocumentsTitles;
    @SerializedName("c_eachInPack")
    private BigDecimal cEachInPack;
    @SerializedName("c_isProject")
    private Boolean cIsProject;
    /**
     * Returned unchanged by getQtyMax, so null passes through to callers.
     */
    @SerializedName("c_maxQuanityAllowed")
    private Integer cMaxQuanityAllowed;
    @SerializedName("c_noExpressShip")
    private Boolean cNoExpressShip;
    @SerializedName("c_personalizable")
    private String cPersonalizable;
    @SerializedName("c_prodType")
    private String cProdType;
    @SerializedName("c_prop65Chemical")
    private String cProp65Chemical;
    @SerializedName("c_quantitydropdown")
    private List<Double> cQuantitydropdown;
    @SerializedName("c_swatch")
    private String cSwatch;
    @SerializedName("c_unitDescription")
    private String cUnitDescription;
    @SerializedName("c_videoURL")
    private String cVideoURL;
    @SerializedName("c_webSource")
    private String cWebSource;
    @SerializedName("c_sendDCATP")
    private Boolean csendDCATP;
    /**
     * These custom fields carry no annotation, so with Gson's default naming their Java names are
     * the JSON keys, and renaming one breaks parsing.
     */
    private Boolean c_shipsFromOfc;
    private String c_size;
    private String c_multiVariantPageTemplate;
    private Boolean c_isCutDownEligible;
    private String c_twoYdPrecutArticle;
    private String c_threeYdPrecutArticle;
    private String c_fourYdPrecutArticle;
    /**
     * From here the Java names drop the c_ prefix, and the annotations keep the keys.
     */
    @SerializedName("c_finalSale")
    private Boolean finalSale;
    @SerializedName("c_oversizeShippingCharge")
    private Boolean oversizeShippingCharge;
    @SerializedName("c_addPredefinedPrecuts")
    private Boolean addPredefinedPrecuts;
    @SerializedName("c_maxQuantityMessage")
    private String maxQuantityMessage;
    /**
     * Only a value above zero counts, as hasMinShipmentThreshold tests with signum.
     */
    @SerializedName("c_minimumShipmentThreshold")
    private BigDecimal minShipmentThreshold;
    @SerializedName("c_minimumShipmentTooltipTitle")
    private String minShipmentTitle;
    @SerializedName("c_minimumShipmentTooltipBody")
    private String minShipmentTooltip;
    /**
     * Gson skips transient fields both ways by default. It builds Product through the implicit
     * no-argument constructor, so shipToHome starts true after parsing.
     */
    private transient boolean shipToHome = true;
    private transient boolean bopisAvailable;
    /**
     * Boxed and null until setInventoryForSelectedShipment stores a count.
     */
    private transient Integer inventoryForSelectedShipment;
    private transient String shippingMethod;
    private transient Location location;
    /**
     * Created lazily by getEventInfo and never serialised.
     */
    private transient Map<String, String> eventInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCurrency() {
        return currency;
    }

    public String getManufacturerSku() {
        return manufacturerSku;
    }

    public String getPrimaryCategoryId() {
        return primaryCategoryId;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public ProductType getType() {
        return type;
    }

    public void setType(ProductType type) {
        this.type = type;
    }

    public Master getMaster() {
        return master;
    }

    public void setMaster(Master master) {
        this.master = master;
    }

    public List<ImageGroup> getImageGroups() {
        return imageGroups;
    }

    public void setImageGroups(List<ImageGroup> imageGroups) {
        this.imageGroups = imageGroups;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public List<Variant> getVariants() {
        return variants;
    }

    public List<VariationAttribute> getVariationAttributes() {
        return variationAttributes;
    }

    public String getcApprocahingDiscountCouponCode() {
        return cApprocahingDiscountCouponCode;
    }

    public String getcApprocahingDiscountCouponMessage() {
        return cApprocahingDiscountCouponMessage;
    }

    public Boolean getcEnableApproachingDiscountMessaging() {
        return cEnableApproachingDiscountMessaging;
    }

    public Boolean getcBoltAndSave() {
        return cBoltAndSave;
    }

    public String getcBoltSavings() {
        return cBoltSavings;
    }

    public Integer getcBoltSize() {
        return cBoltSize;
    }

    public List<String> getcDocuments() {
        return cDocuments;
    }

    public List<String> getcDocumentsTitles() {
        return cDocumentsTitles;
    }

    public BigDecimal getcEachInPack() {
        return cEachInPack;
    }

    public Boolean getcIsProject() {
        return cIsProject;
    }

    public Integer getcMaxQuanityAllowed() {
        return cMaxQuanityAllowed;
    }

    public Boolean getcNoExpressShip() {
        return cNoExpressShip;
    }

    public String getcPersonalizable() {
        return cPersonalizable;
    }

    public String getcProdType() {
        return cProdType;
    }

    public String getcProp65Chemical() {
        return cProp65Chemical;
    }

    public List<Double> getcQuantitydropdown() {
        return cQuantitydropdown;
    }

    public String getcSwatch() {
        return cSwatch;
    }

    public String getcUnitDescription() {
        return cUnitDescription;
    }

    public String getcVideoURL() {
        return cVideoURL;
    }

    public String getcWebSource() {
        return cWebSource;
    }

    public Boolean getcsendDCATP() {
        return csendDCATP;
    }

    public Boolean getC_shipsFromOfc() {
        return c_shipsFromOfc;
    }

    public String getC_size() {
        return c_size;
    }

    public String getC_multiVariantPageTemplate() {
        return c_multiVariantPageTemplate;
    }

    public Boolean getC_isCutDownEligible() {
        return c_isCutDownEligible;
    }

    public void setC_isCutDownEligible(Boolean c_isCutDownEligible) {
        this.c_isCutDownEligible = c_isCutDownEligible;
    }

    public String getC_twoYdPrecutArticle() {
        return c_twoYdPrecutArticle;
    }

    public void setC_twoYdPrecutArticle(String c_twoYdPrecutArticle) {
        this.c_twoYdPrecutArticle = c_twoYdPrecutArticle;
    }

    public String getC_threeYdPrecutArticle() {
        return c_threeYdPrecutArticle;
    }

    public void setC_threeYdPrecutArticle(String c_threeYdPrecutArticle) {
        this.c_threeYdPrecutArticle = c_threeYdPrecutArticle;
    }

    public String getC_fourYdPrecutArticle() {
        return c_fourYdPrecutArticle;
    }

    public void setC_fourYdPrecutArticle(String c_fourYdPrecutArticle) {
        this.c_fourYdPrecutArticle = c_fourYdPrecutArticle;
    }

    public Boolean getFinalSale() {
        return finalSale;
    }

    public Boolean getAddPredefinedPrecuts() {
        return addPredefinedPrecuts;
    }

    public String getMaxQuantityMessage() {
        return maxQuantityMessage;
    }

    public String getMinShipmentTitle() {
        return minShipmentTitle;
    }

    public String getMinShipmentTooltip() {
        return minShipmentTooltip;
    }

    public void setShipToHome(boolean shipToHome) {
        this.shipToHome = shipToHome;
    }

    public void setBopisAvailable(boolean bopisAvailable) {
        this.bopisAvailable = bopisAvailable;
    }

    public Integer getInventoryForSelectedShipment() {
        return inventoryForSelectedShipment;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Takes a primitive and stores it boxed, so after this call getcShipToStore does not return
     * null.
     */
    public void setcShipToStore(boolean cShipToStore) {
        this.cShipToStore = cShipToStore;
    }

    public String getcArticleUOM() {
        return cArticleUOM;
    }

    public String getcRegPrice() {
        return cRegPrice;
    }

    public String getcPromoPrice() {
        return cPromoPrice;
    }

    public String getcPromoMsg() {
        return cPromoMsg;
    }

    public String getcPromoDetails() {
        return cPromoDetails;
    }

    public String getcPromoCalloutImage() {
        return cPromoCalloutImage;
    }

    public String getcBadgeText() {
        return cBadgeText;
    }

    public Float getcBvAverageRating() {
        return cBvAverageRating;
    }

    public String getcBvReviewCount() {
        return cBvReviewCount;
    }

    public Boolean getcIsWeaveUpProduct() {
        return cIsWeaveUpProduct;
    }

    public Boolean getcIsNew() {
        return cIsNew;
    }

    public Boolean getcObreriaExclusive() {
        return cObreriaExclusive;
    }

    public Boolean getcNondiscountable() {
        return cNondiscountable;
    }

    public Boolean getcShipToStore() {
        return cShipToStore;
    }

    public Boolean getcShipFromStore() {
        return cShipFromStore;
    }

    public Boolean getcFreeStndShip() {
        return cFreeStndShip;
    }

    public List<String> getC_productFeatures() {
        return c_productFeatures;
    }

    public String getC_variationAttribute() {
        return c_variationAttribute;
    }

    /**
     * Returns the raw flag, which is null when the key was absent.
     */
    public Boolean getsearchableIfUnavailableFlag() {
        return c_searchableIfUnavailableFlag;
    }

    /**
     * The ship-to-home minimum as a whole number, for example 2 for a minimum of 2.0 yards.
     */
    public Integer getcShippedminOrderQuantity() {
        // intValue drops the fraction, so 2.9 also gives 2; null stays null instead of becoming 0.
        return cShippedminOrderQuantity == null ? null : cShippedminOrderQuantity.intValue();
    }

    /**
     * Null, zero and negative minimums all give 1; 3.7 gives 3, and 0.5 gives 1 because it
     * truncates to 0 first.
     */
    public int getMinOrderQuantity() {
        return minOrderQuantity == null ? 1 : Math.max(1, minOrderQuantity.intValue());
    }

    /**
     * Never null: an absent channel reads as the empty string, which isAvailableForShipping treats
     * as not store-only.
     */
    public String getSalesChannel() {
        return cSalesChannel == null ? "" : cSalesChannel;
    }

    /**
     * This getter and the ones below turn a missing or null flag into false; only an explicit true
     * gives true.
     */
    public boolean getShipFromStore() {
        return Boolean.TRUE.equals(cShipFromStore);
    }

    public boolean getFreeStndShip() {
        return Boolean.TRUE.equals(cFreeStndShip);
    }

    public boolean getIsReplenishable() {
        return Boolean.TRUE.equals(cIsReplenishable);
    }

    public boolean getAvailableForInStorePickup() {
        return Boolean.TRUE.equals(cAvailableForInStorePickup);
    }

    public boolean getOversizeShippingCharge() {
        return Boolean.TRUE.equals(oversizeShippingCharge);
    }

    /**
     * Starts true and changes only through setShipToHome; it is not read from JSON.
     */
    public boolean isShipToHome() {
        return shipToHome;
    }

    public boolean getBopisAvailable() {
        return bopisAvailable;
    }

    /**
     * Takes an int, so the stored value is not null once this has been called.
     */
    public void setInventoryForSelectedShipment(int inventoryForSelectedShipment) {
        this.inventoryForSelectedShipment = inventoryForSelectedShipment;
    }

    /**
     * Both tests need type and its flag; null at either level gives false, so a product can be
     * neither master nor variant.
     */
    public boolean isMaster() {
        return type != null && Boolean.TRUE.equals(type.getMaster());
    }

    public boolean isVariant() {
        return type != null && Boolean.TRUE.equals(type.getVariant());
    }

    /**
     * Units available to sell online: the inventory's ats, or 0 when the product carries no
     * inventory record.
     */
    public int getATS() {
        // A missing inventory and a missing ats both give 0; intValue drops any fraction.
        return inventory == null || inventory.getAts() == null ? 0 : inventory.getAts().intValue();
    }

    /**
     * The stock flag sent with the product wins; without it a product is in stock while it has
     * units available to sell.
     */
    public boolean isInStock() {
        // An explicit false here wins even when getATS reports units, and an explicit true wins at
        // 0.
        if (cIsInStock != null) {
            return cIsInStock;
        }
        return getATS() > 0;
    }

    /**
     * False only for a store-only product ("S" sales channel) that stores do not ship.
     */
    public boolean isAvailableForShipping() {
        // For channel "S", ship-from-store true gives true, and false or absent gives false; any
        // other channel, including an absent one, gives true.
        return !("S".equals(getSalesChannel()) && !getShipFromStore());
    }

    public boolean hasMinShipmentThreshold() {
        // Null, 0 and negative thresholds all count as none.
        return minShipmentThreshold != null && minShipmentThreshold.signum() > 0;
    }

    public Integer getQtyMax() {
        return cMaxQuanityAllowed;
    }

    /**
     * Ship-to-home orders may carry their own minimum; otherwise the product's minimum order
     * quantity applies, and never less than 1.
     */
    public int getQtyMin(boolean shipToHome) {
        // Truncation happens before the test, so a shipped minimum of 0.5 counts as absent. With a
        // shipped minimum of 4 and an order minimum of 2, shipToHome true gives 4 and false gives
        // 2.
        if (shipToHome && cShippedminOrderQuantity != null && cShippedminOrderQuantity.intValue() > 0) {
            return cShippedminOrderQuantity.intValue();
        }
        return getMinOrderQuantity();
    }

    public int getQtyStep(boolean shipToHome) {
        // The step is at least 1, which keeps getNearestStepQty from dividing by zero; 2.5 becomes
        // 2 and 0.5 becomes 1.
        return stepQuantity == null || stepQuantity.intValue() < 1 ? 1 : stepQuantity.intValue();
    }

    /**
     * The smallest valid quantity at or above the given one: the minimum, then whole steps above it.
     * With minimum 2 and step 2, 1 gives 2 and 5 gives 6.
     */
    public int getNearestStepQty(int quantity, boolean shipToHome) {
        int min = getQtyMin(shipToHome);
        int step = getQtyStep(shipToHome);
        if (quantity <= min) {
            return min;
        }
        // Ceiling division rounds the distance above min up to whole steps: min 2, step 3 and
        // quantity 6 give 2 + ((6 - 2 + 2) / 3) * 3 = 8.
        return min + ((quantity - min + step - 1) / step) * step;
    }

    public String getQtyLabel() {
        // Case-insensitive, so "yd" also gives "Yards:"; a null unit gives "Qty:".
        return "YD".equalsIgnoreCase(cArticleUOM) ? "Yards:" : "Qty:";
    }

    /**
     * Returns the same badge text as getcBadgeText.
     */
    public String getBadges() {
        return cBadgeText;
    }

    /**
     * The name of the "Color or Style" value that this product (a variant) has; without variation
     * values, the value that is this product's id.
     */
    public String getColorStyle() {
        if (variationAttributes != null) {
            for (VariationAttribute attribute : variationAttributes) {
                // The attribute is matched by its display name, case ignored, while the lookup in
                // variationValues uses its id; attributes without values are skipped.
                if ("Color or Style".equalsIgnoreCase(attribute.getName()) && attribute.getValues() != null) {
                    // If variationValues exists but lacks this id, colour is null and no value can
                    // equal it, so the loop moves on. Example: id "color", variationValues
                    // {"color": "RED1"} and a value RED1 named Red give "Red".
                    String colour = variationValues != null ? variationValues.get(attribute.getId()) : id;
                    for (VariationAttributeValue value : attribute.getValues()) {
                        if (value.getValue() != null && value.getValue().equals(colour)) {
                            return value.getName();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The values of the size attribute, or an empty list when the product has none.
     */
    public List<VariationAttributeValue> getSizeList() {
        if (variationAttributes != null) {
            for (VariationAttribute attribute : variationAttributes) {
                // Unlike getColorStyle, this matches the size attribute by id, not name, and the
                // first such attribute with values wins.
                if ("size".equalsIgnoreCase(attribute.getId()) && attribute.getValues() != null) {
                    return attribute.getValues();
                }
            }
        }
        // A new list on every call, so callers can modify it without affecting the product.
        return new ArrayList<>();
    }

    public Image getFirstImage() {
        if (imageGroups != null) {
            for (ImageGroup group : imageGroups) {
                // A null viewType counts as a normal view, and the comparison is case-sensitive.
                // Groups with no images are passed over, so a product with only swatches returns
                // null.
                if (!"swatch".equals(group.getViewType()) && group.getImages() != null && !group.getImages().isEmpty()) {
                    return group.getImages().get(0);
                }
            }
        }
        return null;
    }

    /**
     * The unscaled link; null when no non-swatch image exists.
     */
    public String getFirstImageLink() {
        Image image = getFirstImage();
        return image == null ? null : image.getDisBaseLink();
    }

    /**
     * Asks for a square image of the given size on both sides.
     */
    public String getFirstImageLink(int size) {
        Image image = getFirstImage();
        return image == null ? null : image.getDisBaseLink(size);
    }

    public Image getFirstSwatchImage() {
        if (imageGroups != null) {
            for (ImageGroup group : imageGroups) {
                if ("swatch".equals(group.getViewType()) && group.getImages() != null && !group.getImages().isEmpty()) {
                    return group.getImages().get(0);
                }
            }
        }
        return null;
    }

    /**
     * size is unboxed for getDisBaseLink(int), so it must not be null once a swatch image is
     * found.
     */
    public String getFirstSwatchImageLink(Integer size) {
        Image image = getFirstSwatchImage();
        return image == null ? null : image.getDisBaseLink(size);
    }

    /**
     * Analytics data for this product. The map is kept with the product, so values that screens
     * add stay for later events.
     */
    public Map<String, String> getEventInfo() {
        // The id and name are copied at the first call only; a later setId or setName does not
        // update the map.
        if (eventInfo == null) {
            eventInfo = new HashMap<>();
            eventInfo.put("c_productId", id);
            eventInfo.put("c_productName", name);
        }
        return eventInfo;
    }

    /**
     * One unit at the price the customer sees: the promotional price when there is one.
     */
    public AnalyticsProduct getCommerceProduct(Enum<?> type) {
        // Falls back to the regular price when no promotional price was sent; both are strings,
        // and AnalyticsProduct.parsePrice does the parsing.
        String price = cPromoPrice != null ? cPromoPrice : cRegPrice;
        // The colour comes from getColorStyle and may be null; the quantity is always 1.
        return new AnalyticsProduct(id, name, brand, primaryCategoryId, getColorStyle(),
                AnalyticsProduct.parsePrice(price), 1);
    }
}
