/*
 * Holds the JSON key strings used to build browse and search requests and to read their results,
 * as public string constants with no behaviour. Several constants share a value.
 * CATEGORIES_BRANCHES and BRANCH_SUB_BRANCHES are both "branches", and STORE_ID, INFO_STORE_ID and
 * INSTANCE_STORE_ID are all "store_id". BRANCH_QUERY and PRODUCTS_QUERY are both "query", and
 * PRODUCT_PIID and INSTANCE_PIID are both "piid". Editing one of these constants does not change
 * its twins.
 */
package com.welsavel.sdk.catalog.request;

/**
 * Registry of text keys used to lookup properties in browse results
 */
public class BrowseJsonKeys {
    /**
     * Equals CategoriesRequest.TYPE, which is the value the categories request actually reports as
     * its type.
     */
    public static final String CATEGORIES_REQUEST_TYPE = "browse";

    /**
     * Top-level array of a browse response; CategoriesResponse reads its top-level categories from
     * it.
     */
    public static final String CATEGORIES_BRANCHES = "branches";

    // Fields of a browse branch
    public static final String BRANCH_ID = "browseid";
    /**
     * Category reads branch titles and queries with these keys. It finds nested branches under
     * BRANCH_SUB_BRANCHES, whose value matches CATEGORIES_BRANCHES, so the top level and every
     * child level are read with the same key.
     */
    public static final String BRANCH_TITLE = "title";
    public static final String BRANCH_SUB_BRANCHES = "branches";
    public static final String BRANCH_NOTES = "notes";
    public static final String BRANCH_QUERY = "query";

    public static final String IMAGE_TYPE = "image_type";
    /**
     * Category reads its image URL from this key, not from a key named for URLs.
     */
    public static final String IMAGE_IMAGE = "image";
    public static final String IMAGE_ID = "object_id";

    public static final String INFO_NAME = "name";
    public static final String INFO_RETAILER_ID = "retailer_id";
    public static final String INFO_STORE_ID = "store_id";

    public static final String PRODUCTS_STORE_FIELDS = "store_fields";
    public static final String PRODUCTS_STORES = "stores";
    public static final String STORE_ID = "store_id";
    public static final String STORE_STATE = "store_state";
    public static final String STORE_CITY = "store_city";
    public static final String STORE_ADDRESS = "store_street_addr";
    public static final String STORE_ZIPCODE = "store_zipcode";
    public static final String STORE_MESSAGE = "store_message";
    public static final String STORE_RETAILER_ID = "store_retailerid";
    public static final String STORE_PHONE = "store_phone";
    public static final String STORE_SUBNAME = "store_subname";
    public static final String STORE_NAME = "store_name";
    public static final String STORE_HOURS = "store_hours";
    public static final String STORE_MAP = "store_map";
    public static final String STORE_LATITUDE = "store_latitude";
    public static final String STORE_LONGITUDE = "store_longitude";

    public static final String PRODUCTS_FILTER_BUCKETS = "filter_buckets";

    public static final String PRODUCTS_STOREINFO_RECS = "storeinfo_recs";
    public static final String PRODUCTS_TEXT_RECS = "text_recs";
    public static final String PRODUCTS_SCALAR_RECS = "scalar_recs";
    public static final String PRODUCTS_IMAGE_RECS = "image_recs";

    // search request fields
    public static final String PRODUCTS_REQUEST_TYPE = "search";
    // The query to search for
    public static final String PRODUCTS_QUERY = "query";
    public static final String PRODUCTS_PRODUCTS = "products";
    // zip code to search in
    public static final String PRODUCTS_REQUEST_ZIPCODE = "zipcode";
    public static final String PRODUCTS_TOTAL = "total_products";
    public static final String PRODUCTS_MAX_RESULTS = "max_results";
    public static final String PRODUCTS_ITEMS_PER_PAGE = "items_per_page";
    public static final String PRODUCTS_NUMBER_PRODUCTS = "num_products";
    public static final String PRODUCTS_OFFEST = "offset";

    public static final String PRODUCTS_RIS_FILTER = "ris_filter";
    public static final String PRODUCTS_RIS_FILTER_KEYS = "ris_filter_keys";
    public static final String PRODUCTS_RI_FIELDS = "ri_fields";
    public static final String PRODUCTS_REQUEST_RI_IMAGE_SIZES = "ri_image_sizes";
    public static final String PRODUCTS_IMAGE_SIZES = "image_sizes";
    public static final String PRODUCTS_FEATURES = "features";
    /*
    The fields that go into product data
     */
    public static final String PRODUCT_SUPPLEMENTAL = "supplemental_data";
    /**
     * Keys read inside each product object. PRODUCT_NAME has the same value as INFO_NAME, and
     * PRODUCT_SCORE and PRODUCT_BIDBOOST match INSTANCE_SCORE and INSTANCE_BIDBOOST. Which meaning
     * applies depends on the object being read.
     */
    public static final String PRODUCT_FLAGS = "flags";
    public static final String PRODUCT_SKU = "sku";
    public static final String PRODUCT_GRIPD = "grpid";
    public static final String PRODUCT_SCORE = "score";
    public static final String PRODUCT_IMGID_UNSCALED = "imgid_unscaled";
    public static final String PRODUCT_BIDBOOST = "bidboost";
    public static final String PRODUCT_PROD_NAME = "prod_name";
    public static final String PRODUCT_MANUFACTURER = "manufacturer";
    public static final String PRODUCT_NAME = "name";
    public static final String PRODUCT_PIS = "pis";
    public static final String PRODUCT_PIID = "piid";
    public static final String PRODUCT_BRAND = "brand";
    public static final String PRODUCT_SHORT_DESCRIPTION = "short_descr";
    public static final String PRODUCT_LONG_DESCRIPTION = "long_descr";
    public static final String PRODUCT_RI_IMAGES = "ri_images";
    public static final String PRODUCT_IMAGE_URL = "image_url";
    public static final String PRODUCT_MPN = "mpn";
    public static final String PRODUCT_UPC = "upc";

    /**
     * Search filter keys; PRODUCTS_PRICE_RANGE_FILTER shares the value "price" with
     * INSTANCE_PRICE.
     */
    public static final String PRODUCTS_MAX_DISTANCE = "max_dist";
    public static final String PRODUCTS_RANGE_FILTER = "range_filters";
    public static final String PRODUCTS_MAX_INSTANCE = "max_instances";
    public static final String PRODUCTS_LOCATION = "location";
    public static final String PRODUCTS_PRICE_RANGE_FILTER = "price";
    public static final String PRODUCTS_TOTAL_LOCAL = "total_local_searched";
    public static final String PRODUCTS_TOTAL_ONLINE = "total_online_searched";

    /**
     * Keys read inside each product instance, nested under a product.
     */
    public static final String INSTANCE_START = "start";
    public static final String INSTANCE_STOP = "stop";
    // Store the instance belongs to
    public static final String INSTANCE_STORE_ID = "store_id";
    public static final String INSTANCE_PRICE = "price";
    public static final String INSTANCE_SCORE = "score";
    public static final String INSTANCE_DISTANCE = "dist";
    public static final String INSTANCE_BIDBOOST = "bidboost";
    // PIID record number of the instance
    public static final String INSTANCE_PIID = "piid";
    // image variables
    public static final String RIIMAGE_SIZE = "size";
    /**
     * An image entry pairs a size under RIIMAGE_SIZE with the image under this key.
     */
    public static final String RIIMAGE_IMAGE = "img";

    /*
    retrieval fields for a product
     */
    public static final String RETRIEVE_PI_IMAGE_SIZE = "image_size";
    public static final String RETRIEVE_PI_HIT_CONTEXT = "hit_context";
    public static final String RETRIEVE_PI_LOOKUP_STRATEGY = "lookup_strategy";
}
