/*
 * Wraps the Constructor.io SDK for autocomplete, keyword search, category or collection browse and
 * lookup of one product by id, and maps its responses into the app's OCAPI-style models. Each
 * request method builds a facet map from the caller's SearchFilter, resolves a sort field and
 * order, and reloads the saved store into myStore. It then subscribes through io2ui. If the SDK
 * throws UninitializedPropertyAccessException, the method calls init and sends the same request
 * once more with a second handler. The handler lambdas here write facets and sort options back
 * into the request's SearchFilter through addSortAndFilter. getProductDetails turns one result's
 * metadata into a Product and reads myStore, so its store inventory flag follows the store loaded
 * by the latest search or browse call.
 */
package com.obreria.android.rest

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.obreria.android.Application
import com.obreria.android.BuildConfig
import com.obreria.android.local.models.SearchFilter
import com.obreria.android.local.models.SearchRequest
import com.obreria.android.rest.models.Location
import com.obreria.android.rest.models.OCAPI.Image
import com.obreria.android.rest.models.OCAPI.ImageGroup
import com.obreria.android.rest.models.OCAPI.Master
import com.obreria.android.rest.models.OCAPI.Product
import com.obreria.android.rest.models.OCAPI.ProductSearchRefinement
import com.obreria.android.rest.models.OCAPI.ProductSearchRefinementValue
import com.obreria.android.rest.models.OCAPI.ProductSearchSortingOption
import com.obreria.android.rest.models.OCAPI.ProductType
import com.obreria.android.rest.models.User
import com.obreria.android.utilities.PreferencesManager
import io.constructor.core.ConstructorIo
import io.constructor.core.ConstructorIoConfig
import io.constructor.data.model.browse.BrowseResponseInner
import io.constructor.data.model.common.FilterFacet
import io.constructor.data.model.common.FilterFacetOption
import io.constructor.data.model.common.FilterSortOption
import io.constructor.data.model.common.Result
import io.constructor.data.model.common.ResultFacet
import io.constructor.data.model.common.VariationsMap
import io.constructor.data.model.search.SearchResponseInner
import io.constructor.util.io2ui
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber

/**
 * A singleton, so the store, the page counter and the subscription container are shared by every
 * caller in the process.
 */
object ConstructorIORestClient {

    /**
     * Reassigned from preferences at the start of each getSearchResults and browseProducts call,
     * and read later by getProductDetails to find the inventory facet for that store.
     */
    var myStore: Location? = null

    /**
     * Request-wide constants: image URL prefix, result counts, page size and the two store key
     * prefixes.
     */
    object ConstructorIOValues {
        /**
         * A var, so the prefix can be changed at runtime; getProductDetails prepends it to the
         * main image path and to every alternate image path.
         */
        var PREFIX_IMG_URL = "https://www.shop.example/"
        const val testStoreID = "2252"
        /**
         * Number of search suggestions asked for in the autocomplete config set up by init.
         */
        const val NUM_OF_RESULT = 5
        /**
         * Page size passed with every search and browse request.
         */
        const val NUM_OF_ITEMS_PER_PAGE = 24 // limit
        /**
         * Sent as the group_id facet when a browse request is scoped by collection id.
         */
        const val DEFAULT_CATEGORY_SHOPPING = "shopping"
        /**
         * Prefix for the hidden field asked for in requests; clientkey "123" becomes
         * "facets.store123".
         */
        const val prefixFacetStore = "facets.store"
        /**
         * Prefix used to match store facets on a result in getProductDetails; clientkey "123" is
         * looked up as "store123".
         */
        const val prefixFacetStoreResponse = "store"
    }

    /**
     * Facet names and values used both when building request facets and when filtering response
     * facets.
     */
    object FacetAttribute {
        const val isDisplayableKey = "IsDisplayableOnSite"

        const val masterTypeKey = "masterType"
        const val masterTypeMasterValue = "master"
        const val masterTypeSimpleValue = "simple"
        /**
         * Used as a filter key in addSelectedFacets and as the label and attribute id of the
         * combined refinement built in addSortAndFilter.
         */
        const val MORE_WAYS_TO_SHOP = "More ways to shop"
        const val productGroup = "productGroup"
        const val isVideo = "isVideo"
    }

    /**
     * Keys read from a result's metadata map in getProductDetails.
     */
    object MetaAttribute {
        const val BASE_PRICE = "Base Price"
        const val CURRENT_PRICE = "Current Price"

        const val MASTER_BASE_PRICE = "masterBasePrice"
        const val MASTER_CURRENT_PRICE = "masterCurrentPrice"
        const val MASTER_PRODUCT_NAME = "master_product_name"

        const val BADGE_TEXT = "Promo Badge Text"
        const val ON_SALE = "isSale"
        const val NEW_ARRIVAL = "isNew"

        const val PRODUCT_NAME = "name"
        const val BRAND = "brand"
        const val CATEGORY_DESC = "categoryDescription"
        const val AVAILABLE = "Available"
        const val REPLENISHABLE = "isReplenishable"
        const val SHIPS_TO_STORE = "shipsToStore"
        const val SHIPS_FROM_STORE = "shipsFromStore"
        const val SALES_CHANNEL = "salesChannel"
        const val PROMOTION_CALLOUT = "Promotion Callout"
        const val PROMOTION_CALLOUT_IMAGE = "Promotion Callout Image"
        const val PROMOTION_PRICE = "promotionPrice"
        const val TOOLTIP_MESSAGE = "tooltipMessage"
        const val ID = "ID"
        const val UPCOMING_PROMO_JSON = "upcomingPriceChangeJSON"
        const val UPCOMING_PROMO_ARRAY = "upcomingPromotions"
        const val PROMO_DATE = "promoDate"
        const val MASTER_BADGE_TEXT = "masterBadgeText"
        const val OBRERIA_EXCLUSIVE = "isObreriaExclusive"
        const val ONLINE_EXCLUSIVE = "isOnlineExclusive"
        const val MINIMUM_ORDER_QUANTITY = "minOrderQuantity"
        const val SHIPPED_TO_HOME_MINIMUM_ORDER_QUANTITY = "shippedToHomeMinOrderQuantity"
        const val NON_DISCOUNTABLE = "isNondiscountable"
        const val VARIATION_TYPE = "variationType"
        const val VARIATION_ATTRIBUTE = "variationAttribute"
        const val IS_VIDEO = "isVideo"
        const val FREE_STANDARD_SHIPPING = "isFreeStandardShipping"
        const val ALTERNATE_IMAGES = "Alternate Images"
        const val ITEM_CAN_SHIP_INTERNATIONALLY = "isInternational"
        const val PRODUCT_FEATURES = "productFeatures"
        const val HOW_TO_GET_IT = "howToGetIt"
        const val MASTER_TYPE = "masterType"
        const val ALT_IMAGES_LIST = "altImages"
        const val IS_WEAVEUP_PRODUCT = "isWeaveUpProduct"
        const val ARTICLE_UNIT_OF_MEASURE = "articleUnitOfMeasure"
        const val AVAILABLE_FOR_IN_STORE_PICKUP = "availableForInStorePickup"
        const val PRODUCT_AVG_RATING = "bvAverageRating"
        const val PRODUCT_REVIEW_COUNT = "bvReviewCount"
        const val MASTER_AVG_RATING = "master_rating"
        const val MASTER_REVIEW_COUNT = "master_review_count"
        const val MASTER_IMG_URL = "master_image_url"
        const val SEARCHABLE_IF_UNAVAILABLE = "searchableIfUnavailableFlag"
    }

    object SortingAttribute {
        const val ASCENDING = "ascending"
        const val DESCENDING = "descending"
    }

    /**
     * Facets whose names are in this set are merged by addSortAndFilter into one "More ways to
     * shop" refinement instead of showing as separate filters.
     */
    var moreWaysToShopsConstructorFiltersSet = hashSetOf(
        "isBuyInBulk", "isSale", "isObreriaExclusive",
        "isClearance", "isNew"
    )

    /**
     * Maps a "sort" filter value to the API sort field that is sent with descending order; unknown
     * values are also sent descending, with the raw value as the field.
     */
    val sortingRuleMapperWithDescendingOrder = hashMapOf(
        "best-sellers" to "revenueWeek",
        "trending-now" to "viewsDay",
        "top-rated" to "bvAverageRating",
        "search-default" to "relevance",
        "price-high-to-low" to "Base Price"
    )

    /**
     * Checked before the descending map: a value found here is sent with ascending order, for
     * example "new" becomes sortBy "daysOnline".
     */
    val sortingRuleMapperWithAscendingOrder = hashMapOf(
        "price-low-to-high" to "Base Price",
        "new" to "daysOnline"
    )

    /**
     * Created on first use; every search, browse and suggestion subscription is added here.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    var currentPage: Int = 0

    /**
     * Must run before the SDK can be used; the request methods also call it when they catch
     * UninitializedPropertyAccessException.
     */
    fun init(context: Context) {
        // Autocomplete returns up to NUM_OF_RESULT entries in the "Search Suggestions" section and
        // none in "Products".
        val config = ConstructorIoConfig(
            apiKey = "YOUR_CONSTRUCTOR_API_KEY",
            autocompleteResultCount = mapOf(
                "Search Suggestions" to ConstructorIOValues.NUM_OF_RESULT,
                "Products" to 0
            )
        )
        ConstructorIo.init(context, config)
        // Runs after ConstructorIo.init, so the SDK is initialized before a user id is set on it.
        setUserId()
    }

    /**
     * Copies the logged-in user's id from preferences into the SDK.
     */
    fun setUserId() {
        val userObj = PreferencesManager.getInstance()
            .getObject("ACCOUNT_USER_API", User::class.java)
        // No saved user clears the id. A saved user with a null id leaves the SDK's current id as
        // it is.
        if (userObj == null) {
            ConstructorIo.setUserId(null)
        } else if (userObj.id != null) {
            ConstructorIo.setUserId(userObj.id.toString())
        }
    }

    fun clearDisposables() {
    }

    /**
     * Asks for autocomplete suggestions and reports them through the callback.
     */
    fun getSuggestions(text: String, callback: AutoSuggestInterface) {
        // Text under three characters fails at once without a request: "ab" calls onResultFailure,
        // "abc" is sent.
        if (text.length < 3) {
            callback.onResultFailure(Throwable("string length is less than three"))
            return
        }
        try {
            // Subscribes a SuggestionsDataHandler built from the callback.
            disposables.add(
                ConstructorIo.getAutocompleteResults(text)
                    .io2ui().subscribe(SuggestionsDataHandler(callback))
            )
        } catch (ex: UninitializedPropertyAccessException) {
            // UninitializedPropertyAccessException is what Kotlin throws when a lateinit property
            // is read before it is set. Here the SDK is initialized with the application context
            // and the request is sent again with a SuggestionsSectionDataHandler. The exception is
            // logged only after the retry has been subscribed.
            init(Application.getContext())
            disposables.add(
                ConstructorIo.getAutocompleteResults(text)
                    .io2ui().subscribe(SuggestionsSectionDataHandler(callback))
            )
            Timber.e(ex)
        }
    }

    /**
     * Returns a lambda that turns each suggestion into its text value. A response with no
     * suggestions section still reports success, with an empty list.
     */
    private fun suggestionsHandler(callback: AutoSuggestInterface):
            (t: io.constructor.data.model.autocomplete.AutocompleteResponseInner) -> Unit {
        return { t1 ->
            val suggestedModel: ArrayList<String> = ArrayList()
            val suggestions = t1.sections.suggestions
            if (suggestions != null) {
                for (item in suggestions) {
                    suggestedModel.add(item.value.toString())
                }
            }
            callback.onResultSuccess(suggestedModel)
        }
    }


    /**
     * Same mapping as suggestionsHandler, kept as a separate function for the retry path.
     */
    private fun suggestionsRetryHandler(callback: AutoSuggestInterface):
            (t: io.constructor.data.model.autocomplete.AutocompleteResponseInner) -> Unit {
        return { t1 ->
            val suggestedModel: ArrayList<String> = ArrayList()
            val suggestions = t1.sections.suggestions
            if (suggestions != null) {
                for (item in suggestions) {
                    suggestedModel.add(item.value.toString())
                }
            }
            callback.onResultSuccess(suggestedModel)
        }
    }

    //Search Selected Facets
    fun getSearchResults(
        request: SearchRequest,
        start: Int,
        callback: SearchSelectionInterface
    ) {

        // Facets for this search request; a later put under the same key replaces the earlier
        // value.
        val selectedFacets = HashMap<String, List<String>>()

        // Copies the user's filters first, so the fixed facets set below override any user value
        // with the same key.
        addSelectedFacets(request.searchFilter.filterMap, selectedFacets)

        // A category narrows the search through the group_id facet.
        if (request.categoryId != null) {
            selectedFacets["group_id"] = mutableListOf(request.categoryId!!)
        }

        // Only items flagged as displayable on the site are requested.
        selectedFacets[FacetAttribute.isDisplayableKey] = mutableListOf("True")

        // Asks for both simple and master products.
        selectedFacets[FacetAttribute.masterTypeKey] = mutableListOf(
            FacetAttribute.masterTypeSimpleValue, FacetAttribute.masterTypeMasterValue
        )

        //Filers
        var filers: ArrayList<String>? = null
        // Reloads the saved store on every call and keeps it in the shared field for
        // getProductDetails.
        myStore =
            PreferencesManager.getInstance().getObject("MY_STORE", Location::class.java)
        if (myStore != null) {
            // With a store, asks for the hidden store field; clientkey "123" gives hiddenFields
            // ["facets.store123"]. A key that already starts with the prefix is kept unchanged.
            filers = ArrayList<String>().apply {
                var storeKey = myStore!!.clientkey
                if (!storeKey.startsWith(ConstructorIOValues.prefixFacetStore)) {
                    storeKey =
                            "${ConstructorIOValues.prefixFacetStore}${storeKey}"
                }
                storeKey?.let {
                    this.add(it)
                }
            }
            //My Store
            if (PreferencesManager.getInstance()
                    .getBoolean("MY_STORE_TOOGLE", false)
            ) {
                // When the preference toggle is on, results are limited to those with facet
                // "store<clientkey>" = True, for example "store123".
                myStore?.let {
                    selectedFacets["store${it.clientkey}"] = mutableListOf("True")
                }
            }
        }

        var sortBy: String? = null
        var sortOrder: String? = null


        // A sortString wins over a "sort" filter. It must match the id of an option in
        // sortingOptions, which addSortAndFilter fills from the last response; no match leaves
        // both sort values null.
        if (request.searchFilter.sortString.isNotEmpty()) {
            with(getSortFilterOrder(request.searchFilter.sortingOptions, request.searchFilter.sortString)) {
                sortBy = this?.sortBy
                sortOrder = this?.sortOrder
            }
        } else if (request.searchFilter.filterMap.containsKey("sort")) {
            // Only the first "sort" value is used. Example: "price-low-to-high" gives "Base Price"
            // ascending, "best-sellers" gives "revenueWeek" descending, and "foo" gives "foo"
            // descending.
            val sortByValue =
                request.searchFilter.filterMap["sort"]?.get(0).toString()
            sortBy = sortByValue
            if (sortingRuleMapperWithAscendingOrder.containsKey(sortByValue)) {
                sortBy = sortingRuleMapperWithAscendingOrder[sortByValue]
                sortOrder = SortingAttribute.ASCENDING
            } else {
                sortOrder = SortingAttribute.DESCENDING
                if (sortingRuleMapperWithDescendingOrder.containsKey(sortByValue)) {
                    sortBy = sortingRuleMapperWithDescendingOrder[sortByValue]
                }
            }
        }

        // Asks the API to return variations as an array, with all data.name values aggregated
        // under "name" and each variation's data.ID listed as "IDs".
        val variations = VariationsMap(
            "array",
            mapOf("name" to mapOf("aggregation" to "all", "field" to "data.name")),
            listOf(mapOf("name" to "IDs", "field" to "data.ID"))
        )
        try {
            // start is passed through unchanged as the paging argument, together with the fixed
            // page size of 24.
            disposables.add(ConstructorIo.getSearchResults(
                request.searchTerm,
                selectedFacets.map { it.key to it.value },
                start,
                ConstructorIOValues.NUM_OF_ITEMS_PER_PAGE,
                sortBy = sortBy,
                sortOrder = sortOrder,
                hiddenFields = filers,
                variationsMap = variations
            ).io2ui()
                .subscribe(SearchResultsDataHandler(request, callback)))
        } catch (ex: UninitializedPropertyAccessException) {
            // Same request after initializing the SDK, subscribed with SearchResultsDataHandlerAlt
            // and logged afterwards.
            init(Application.getContext())
            disposables.add(ConstructorIo.getSearchResults(
                request.searchTerm,
                selectedFacets.map { it.key to it.value },
                start,
                ConstructorIOValues.NUM_OF_ITEMS_PER_PAGE,
                sortBy = sortBy,
                sortOrder = sortOrder,
                hiddenFields = filers,
                variationsMap = variations
            ).io2ui()
                .subscribe(SearchResultsDataHandlerAlt(request, callback)))
            Timber.e(ex)
        }
    }

    /**
     * Copies the user's filter map into request facets and always adds productGroup = [Product].
     */
    private fun addSelectedFacets(
        filterMap: MutableMap<String, java.util.ArrayList<String>>,
        selectedFacets: HashMap<String, List<String>>
    ) {

        for ((key, value) in filterMap) {
            // "sort" is a sort choice, not a facet, so it is skipped here.
            if (key != "sort") {
                // Each selected entry becomes its own facet set to True: {"More ways to shop":
                // ["isSale","isNew"]} gives isSale=[True] and isNew=[True].
                if (key == FacetAttribute.MORE_WAYS_TO_SHOP) {
                    for (element in value) {
                        selectedFacets[element.toString()] = ArrayList<String>().also {
                            it.add("True")
                        }
                    }
                } else {
                    // Values are copied as text, and "true" in any letter case is sent as "True",
                    // for example ["TRUE","red"] gives ["True","red"].
                    selectedFacets[key] = value.map { element -> if (element.toString()
                            .equals("true", true)
                    ) "True" else element.toString() }
                }
            }
        }
        selectedFacets[FacetAttribute.productGroup] = mutableListOf("Product")
    }


    /**
     * Returns a lambda that logs the raw response in debug builds, refreshes the request's
     * SearchFilter from the response facets and sort options, and then reports success with the
     * result id.
     */
    private fun searchResultsHandler(
        searchRequest: SearchRequest,
        callback: SearchSelectionInterface
    ):
            (t: io.constructor.data.model.search.SearchResponseInner) -> Unit {
        return { t1 ->
            if (BuildConfig.DEBUG) {
                Timber.i(" ${t1.response}")
            }
            // Runs before the callback, so the callback receives a SearchFilter that already holds
            // the new refinements and sort options.
            addSortAndFilter(
                t1.response.facets,
                t1.response.sort?.options,
                searchRequest.searchFilter
            )
            callback.onResultSuccess(t1, searchRequest.searchFilter, t1.resultId)
        }
    }

    /**
     * Same steps as searchResultsHandler, kept for the retry path.
     */
    private fun searchResultsRetryHandler(
        searchRequest: SearchRequest,
        callback: SearchSelectionInterface
    ):
            (t: io.constructor.data.model.search.SearchResponseInner) -> Unit {
        return { t1 ->
            if (BuildConfig.DEBUG) {
                Timber.i(" ${t1.response}")
            }
            addSortAndFilter(
                t1.response.facets,
                t1.response.sort?.options,
                searchRequest.searchFilter
            )
            callback.onResultSuccess(t1, searchRequest.searchFilter, t1.resultId)
        }
    }

    /**
     * Returns the first option whose id equals sortingValue, or null if the list is empty or no id
     * matches.
     */
    private fun getSortFilterOrder(
        sortingOptionsRes: List<ProductSearchSortingOption>, sortingValue: String
    ): ProductSearchSortingOption? {

        if (sortingOptionsRes.isNotEmpty()) {
            for (i in sortingOptionsRes) {
                if (i.id == sortingValue) return i
            }
        }
        return null
    }

    /**
     * Sends productID as a plain search term and subscribes a ProductByIdDataHandler; the catch
     * path initializes the SDK and uses ProductByIdSecondDataHandler instead.
     */
    fun searchProductById(productID: String, callback: SearchProductByIdInterface) {
        try {
            disposables.add(ConstructorIo.getSearchResults(productID)
                .io2ui().subscribe(ProductByIdDataHandler(callback)))
        } catch (ex: UninitializedPropertyAccessException) {
            init(Application.getContext())
            disposables.add(ConstructorIo.getSearchResults(productID)
                .io2ui().subscribe(ProductByIdSecondDataHandler(callback)))

            Timber.e(ex)
        }


    }


    /**
     * Returns a lambda that reports the first result, converted by getProductDetails with
     * isBrowseQuery false, or a "No Product Found" failure when there are no results.
     */
    private fun productByIdHandler(callback: SearchProductByIdInterface):
            (t: io.constructor.data.model.search.SearchResponseInner) -> Unit {
        return { t1 ->
            if (!t1.response.results.isNullOrEmpty()) {
                // Only the first result is used; any other hits are ignored.
                val product = t1.response.results[0]
                val productDetailVO = getProductDetails(product)
                callback.onResultSuccess(productDetailVO)
            } else {
                callback.onResultFailure(Throwable("No Product Found"))
            }

        }
    }

    /**
     * Same logic as productByIdHandler, kept for the retry path.
     */
    private fun productByIdRetryHandler(callback: SearchProductByIdInterface):
            (t: io.constructor.data.model.search.SearchResponseInner) -> Unit {
        return { t1 ->
            if (!t1.response.results.isNullOrEmpty()) {
                val product = t1.response.results[0]
                val productDetailVO = getProductDetails(product)
                callback.onResultSuccess(productDetailVO)
            } else {
                callback.onResultFailure(Throwable("No Product Found"))
            }

        }
    }

    /**
     * Browse works like search with three differences: the masterType facet is not added, the
     * category or collection is sent as the browse key, and a collection adds group_id "shopping".
     */
    fun browseProducts(
        request: SearchRequest,
        start: Int,
        callback: BrowseProductsInterface
    ) {
        var sortBy: String? = null
        var sortOrder: String? = null

        val selectedFacets = HashMap<String, List<String>>()
        addSelectedFacets(request.searchFilter.filterMap, selectedFacets)
        // Same displayable rule as search, set after the user filters so it overrides them.
        selectedFacets[FacetAttribute.isDisplayableKey] = mutableListOf("True")

        // Same sort resolution as getSearchResults: a matched sortString first, then the mapped
        // "sort" filter value.
        if (request.searchFilter.sortString.isNotEmpty()) {
            with(
                getSortFilterOrder(
                    request.searchFilter.sortingOptions,
                    request.searchFilter.sortString
                )
            ) {
                sortBy = this?.sortBy
                sortOrder = this?.sortOrder
            }
        } else if (request.searchFilter.filterMap.containsKey("sort")) {
            val sortByValue =
                request.searchFilter.filterMap["sort"]?.get(0).toString()
            sortBy = sortByValue
            if (sortingRuleMapperWithAscendingOrder.containsKey(sortByValue)) {
                sortBy = sortingRuleMapperWithAscendingOrder[sortByValue]
                sortOrder = SortingAttribute.ASCENDING
            } else {
                sortOrder = SortingAttribute.DESCENDING
                if (sortingRuleMapperWithDescendingOrder.containsKey(sortByValue)) {
                    sortBy = sortingRuleMapperWithDescendingOrder[sortByValue]
                }
            }
        }


        //Filers
        var filers: ArrayList<String>? = null
        // Refreshes the shared store and builds hidden fields and the store facet exactly as
        // getSearchResults does.
        myStore = PreferencesManager.getInstance().getObject("MY_STORE", Location::class.java)
        if (myStore != null) {
            filers = ArrayList<String>().apply {
                var storeKey = myStore!!.clientkey
                if (!storeKey.startsWith(ConstructorIOValues.prefixFacetStore)) {
                    storeKey =
                        "${ConstructorIOValues.prefixFacetStore}${storeKey}"
                }
                storeKey?.let {
                    this.add(it)
                }
            }
            //My Store
            if (PreferencesManager.getInstance()
                    .getBoolean("MY_STORE_TOOGLE", false)
            ) {
                myStore?.let {
                    selectedFacets["store${it.clientkey}"] = mutableListOf("True")
                }
            }
        }
        // Browse by collection when a collection id is set, otherwise by group
        val cID =
            if (request.c_constructorCollectionId?.isNotEmpty() ?: false) request.c_constructorCollectionId else request.categoryId
        // A blank collection id counts as absent, so the key falls back to group_id with the
        // categoryId as its value.
        val collectionCategoryKey = if (request.c_constructorCollectionId?.isNotEmpty() ?: false) "collection_id" else "group_id"
        // Browsing by collection also sends group_id "shopping". This is set after the user
        // filters, so it replaces any group_id they chose.
        if(collectionCategoryKey == "collection_id"){
            selectedFacets["group_id"] = mutableListOf(ConstructorIOValues.DEFAULT_CATEGORY_SHOPPING)
        }
        // Same variations request as search.
        val variations = VariationsMap(
            "array",
            mapOf("name" to mapOf("aggregation" to "all", "field" to "data.name")),
            listOf(mapOf("name" to "IDs", "field" to "data.ID"))
        )
        // Sends the key and id together with the facets, paging, sort and hidden store field, and
        // subscribes BrowseProductsDataHandler.
        try {
            disposables.add(ConstructorIo.getBrowseResults(
                collectionCategoryKey,
                cID,
                selectedFacets.map { it.key to it.value },
                start,
                ConstructorIOValues.NUM_OF_ITEMS_PER_PAGE,
                sortBy = sortBy,
                sortOrder = sortOrder,
                hiddenFields = filers,
                variationsMap = variations
            ).io2ui()
                .subscribe(
                    BrowseProductsDataHandler(
                        request,
                        callback
                    )
                ))
        } catch (ex: UninitializedPropertyAccessException) {
            // Retries once after init with BrowseProductsDataHandlerAlt, then logs the exception.
            init(Application.getContext())
            disposables.add(ConstructorIo.getBrowseResults(
                collectionCategoryKey,
                cID,
                selectedFacets.map { it.key to it.value },
                start,
                ConstructorIOValues.NUM_OF_ITEMS_PER_PAGE,
                sortBy = sortBy,
                sortOrder = sortOrder,
                hiddenFields = filers,
                variationsMap = variations
            ).io2ui()
                .subscribe(
                    BrowseProductsDataHandlerAlt(
                        request,
                        callback
                    )
                ))
            Timber.e(ex)
        }
    }

    /**
     * Returns a lambda that refreshes the SearchFilter like the search handler and also passes on
     * the first facet's display name and the display name of that facet's first option.
     */
    private fun browseProductsHandler(
        searchRequest: SearchRequest,
        callback: BrowseProductsInterface
    ):
            (t: BrowseResponseInner) -> Unit {
        return { t1 ->
            if (BuildConfig.DEBUG) {
                Timber.i(" ${t1.response}")
            }
            addSortAndFilter(
                t1.response.facets,
                t1.response.sort?.options,
                searchRequest.searchFilter
            )

            // Only facet 0 is used. With no facets, or with a first facet that has no options, the
            // callback gets null for the matching value.
            val filterName =
                if (!t1.response.facets.isNullOrEmpty()) t1.response.facets[0].displayName else null

            val filterValue =
                if (!t1.response.facets.isNullOrEmpty()) t1.response.facets[0].options?.firstOrNull()?.displayName else null
            // Strings are wrapped as JsonPrimitive, so the callback receives JsonElement values or
            // null.
            callback.onResultSuccess(t1, searchRequest.searchFilter, filterName?.let { JsonPrimitive(it) }, filterValue?.let { JsonPrimitive(it) }, t1.resultId)

        }
    }


    /**
     * Same steps as browseProductsHandler, kept for the retry path.
     */
    private fun browseProductsRetryHandler(
        searchRequest: SearchRequest,
        callback: BrowseProductsInterface
    ):
            (t: BrowseResponseInner) -> Unit {
        return { t1 ->
            if (BuildConfig.DEBUG) {
                Timber.i(" ${t1.response}")
            }
            addSortAndFilter(
                t1.response.facets,
                t1.response.sort?.options,
                searchRequest.searchFilter
            )

            val filterName =
                if (!t1.response.facets.isNullOrEmpty()) t1.response.facets[0].displayName else null

            val filterValue =
                if (!t1.response.facets.isNullOrEmpty()) t1.response.facets[0].options?.firstOrNull()?.displayName else null
            callback.onResultSuccess(t1, searchRequest.searchFilter, filterName?.let { JsonPrimitive(it) }, filterValue?.let { JsonPrimitive(it) }, t1.resultId)
        }
    }


    /**
     * Replaces the SearchFilter's refinements and sortingOptions with those built from one
     * response. A selected sort option is also written back as sortString and as a "sort" filter.
     * A null searchFilter only builds the lists and stores nothing.
     */
    internal fun addSortAndFilter(
        facets: List<FilterFacet>?,
        filterSortOptionsRes: List<FilterSortOption>?,
        searchFilter: SearchFilter?,
    ) {
        //Filter
        val filtersMap = mutableListOf<ProductSearchRefinement>()
        // Collects the "more ways to shop" facets. It is added to the list only if at least one of
        // them contributes a value.
        val moreWaysToShopFilterObj = ProductSearchRefinement()
        for (attribute in facets ?: emptyList()) {

            // isVideo and productGroup facets are never shown as filters; the name check ignores
            // letter case.
            if (!attribute.name.equals(
                    FacetAttribute.isVideo,
                    ignoreCase = true
                ) && !attribute.name.equals(
                    FacetAttribute.productGroup,
                    ignoreCase = true
                )
            ) {// remove isVideo Attribute
                // The set lookup is case-sensitive, unlike the check above.
                if (ConstructorIORestClient.moreWaysToShopsConstructorFiltersSet.contains(
                        attribute.name
                    )
                ) {
                    // A grouped facet is kept only if it has a "True" option, and that option's
                    // count becomes the hit count; a facet with only "False" is dropped.
                    val count = getFacetOptionTrueCount(attribute.options)
                    if (count != null) {
                        // The first grouped facet that qualifies creates the list and sets the
                        // multiselect flag from its own type; later grouped facets only add
                        // values.
                        if (moreWaysToShopFilterObj.values == null) {
                            val values = ArrayList<ProductSearchRefinementValue>()
                            moreWaysToShopFilterObj.values = values
                            moreWaysToShopFilterObj.label =
                                ConstructorIORestClient.FacetAttribute.MORE_WAYS_TO_SHOP
                            moreWaysToShopFilterObj.attributeId =
                                ConstructorIORestClient.FacetAttribute.MORE_WAYS_TO_SHOP
                            moreWaysToShopFilterObj.isMultiselect =
                                attribute.type == "multiple"
                        }
                        // Each grouped facet becomes one value: value is the facet name (for
                        // example "isSale"), label is its display name.
                        moreWaysToShopFilterObj.values?.add(
                            ProductSearchRefinementValue().apply {
                                value = attribute.name
                                label = attribute.displayName
                                hitCount = count
                            }
                        )
                    }
                } else {
                    // Any other facet becomes its own refinement, with one value per option that
                    // carries the option's value, label and count.
                    val filterObj = ProductSearchRefinement()
                    filterObj.label = attribute.displayName
                    filterObj.attributeId = attribute.name
                    // "Current Price" is always multiselect, whatever its type; other facets are
                    // multiselect only when their type is "multiple".
                    if (attribute.name.equals("Current Price", ignoreCase = true)) {
                        filterObj.isMultiselect = true
                    } else {
                        filterObj.isMultiselect = attribute.type == "multiple"
                    }
                    val valuesList = (attribute.options ?: emptyList()).map { value ->
                        ProductSearchRefinementValue().apply {
                            this.value = value.value
                            this.label = value.displayName
                            this.hitCount = value.count
                        }
                    }
                    filterObj.values = valuesList
                    filtersMap.add(filterObj)
                }
            }
        }

        // The combined refinement goes after all other facets, whatever order the grouped facets
        // came in.
        if (moreWaysToShopFilterObj.values != null) {
            filtersMap.add(moreWaysToShopFilterObj)
        }

        // Replaces, not merges, the refinements from any earlier response.
        searchFilter?.refinements = filtersMap

        //Sort
        val sortOptionsMap = (filterSortOptionsRes ?: emptyList()).map { sortOption ->
            ProductSearchSortingOption().apply {
                // id and label are both the display name, so a sortString saved from a selected
                // option later matches in getSortFilterOrder.
                id = sortOption.displayName
                label = sortOption.displayName
                sortOrder = sortOption.sortOrder
                sortBy = sortOption.sortBy
                // A selected option updates sortString and the "sort" filter while the option list
                // is being built.
                if (sortOption.status.equals("selected", true)) {
                    searchFilter?.sortString = sortOption.displayName
                    searchFilter?.addFilter("sort", sortOption.displayName)
                }
            }
        }
        // Replaces the previous sort options with those from this response; a missing list yields
        // an empty one.
        searchFilter?.sortingOptions = sortOptionsMap
    }

    /**
     * Returns the count of the first option whose display name is exactly "True", or null when
     * there are no options or none match.
     */
    private fun getFacetOptionTrueCount(options: List<FilterFacetOption>?): Int? {
        if (options != null) {
            for (option in options) {
                if (option.displayName == "True") {
                    return option.count
                }
            }
        }
        return null
    }

    /**
     * Builds a Product from one result's metadata, using null wherever the result or a key is
     * missing. Except for the unit-of-measure read, every typed read throws ClassCastException if
     * the metadata holds a different type. isBrowseQuery switches id, name, rating, review count
     * and image to prefer master-level fields.
     */
    fun getProductDetails(result: Result?, isBrowseQuery: Boolean = false) =
        Product().apply {
            // The ID may arrive as text or as a number. A number is printed without a fraction or
            // exponent, so 12345.0 becomes "12345".
            id  =  (result?.data?.metadata?.get(
                ConstructorIORestClient.MetaAttribute.ID) as? String)
                ?: (result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.ID) as Double?)
                    ?.let { BigDecimal(it.toString()).stripTrailingZeros().toPlainString() }

            brand = result?.data?.metadata?.get(
                ConstructorIORestClient.MetaAttribute.BRAND
            ) as String?

            //Articles
            try {
                // Only this read is guarded; a non-text value is logged and the field keeps its
                // default.
                cArticleUOM =
                    result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.ARTICLE_UNIT_OF_MEASURE) as String?
            } catch (e: ClassCastException) {
                Timber.e(e)
            }
            cIsWeaveUpProduct =
                result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.IS_WEAVEUP_PRODUCT) as Boolean?

            //Promotion
            cPromoCalloutImage =
                result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.PROMOTION_CALLOUT_IMAGE) as String?
            cPromoDetails = result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.TOOLTIP_MESSAGE) as String?
            cPromoMsg = result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.PROMOTION_CALLOUT) as String?
            var badgeText = result?.data?.metadata?.get(
                ConstructorIORestClient.MetaAttribute.MASTER_BADGE_TEXT
            ) as String?

            if (badgeText == null) {
                // The master badge text wins, and the plain badge text is only a fallback; with
                // neither, cBadgeText keeps its default.
                badgeText = result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.BADGE_TEXT) as String?
            }

            if (badgeText != null) {
                cBadgeText = badgeText
            }
            // set Category Description
            cCategoryDescription =
                result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.CATEGORY_DESC) as String?


            cIsNew = result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.NEW_ARRIVAL) as Boolean?
            cObreriaExclusive =
                result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.OBRERIA_EXCLUSIVE) as Boolean?
            cOnlineExclusive =
                result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.ONLINE_EXCLUSIVE) as Boolean?
            cIsSale = result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.ON_SALE) as Boolean?
            cNondiscountable =
                result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.NON_DISCOUNTABLE) as Boolean?
            cIsInternational =
                result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.ITEM_CAN_SHIP_INTERNATIONALLY) as Boolean?

            cIsVideo = result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.IS_VIDEO) as Boolean?

            c_searchableIfUnavailableFlag = result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.SEARCHABLE_IF_UNAVAILABLE) as Boolean?

            minOrderQuantity =
                (result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.MINIMUM_ORDER_QUANTITY) as Double?)?.let {
                    // BigDecimal.valueOf goes through the double's text form, so 2.0 becomes 2.0,
                    // not a long binary expansion.
                    BigDecimal.valueOf(it)
                }
            // This quantity is read as text and parsed; a value that is not text gives null, and
            // text that is not a number throws NumberFormatException.
            cShippedminOrderQuantity =
                (result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.SHIPPED_TO_HOME_MINIMUM_ORDER_QUANTITY) as? String)?.let {
                    BigDecimal(it)
                }

            // Availability flags are copied as they come, and stay null when absent.
            cAvailableForInStorePickup =  result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.AVAILABLE_FOR_IN_STORE_PICKUP) as Boolean?
            myStore?.let { store ->
                var storeKey = store.clientkey
                // Uses the "store" prefix: clientkey "123" is matched against the facet named
                // "store123".
                if (!storeKey.startsWith(ConstructorIORestClient.ConstructorIOValues.prefixFacetStoreResponse)) {
                    storeKey =
                        "${ConstructorIORestClient.ConstructorIOValues.prefixFacetStoreResponse}${storeKey}"
                }
                // Without a store saved by a prior search or browse call, this block is skipped
                // and the inventory flag keeps its default.
                for (item in (result?.data?.facets as List<ResultFacet>?).orEmpty()) {
                    if (item.name == storeKey) {
                        // Only the first value of the matching facet is read: "true" in any case
                        // means available, and anything else, including a missing value, means
                        // unavailable.
                        isInventoryAvailableForMyStore = item.values?.get(0).equals("true", ignoreCase = true)
                        break
                    }
                }
            }

            // Availability, replenishment, shipping and channel fields are copied straight from
            // metadata.
            cIsInStock = result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.AVAILABLE) as Boolean?
            cIsReplenishable =
                result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.REPLENISHABLE) as Boolean?
            cShipToStore =
                result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.SHIPS_TO_STORE) as Boolean?
            cShipFromStore =
                result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.SHIPS_FROM_STORE) as Boolean?
            cSalesChannel =
                result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.SALES_CHANNEL) as String?


            cFreeStndShip =
                result?.data?.metadata?.get(
                    ConstructorIORestClient.MetaAttribute.FREE_STANDARD_SHIPPING
                ) as Boolean?
            val masterTypeValueString =
                result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.MASTER_TYPE) as String?
            if ((masterTypeValueString ?: "").equals(
                    "Master",
                    true
                )
            ) { //If product type is master then get masterID
                // "Master" in any letter case marks a master product, whose master id is the
                // result's own id.
                master = Master().apply {
                    masterId = result?.data?.id
                }
                type = ProductType().apply { this.master = true }
            }

            val variationTypeValueString =
                result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.VARIATION_TYPE) as String?
            if ((variationTypeValueString ?: "").equals("Variant", true)) {
                // For a variant, an existing master is replaced with one keyed by this result's
                // id; if no master was set, none is created.
                if (master != null) {
                    master = Master().apply {
                        masterId = result?.data?.id
                    }
                }
                // The variation attribute is the metadata ID, or null when it equals the result's
                // data id.
                c_variationAttribute = if (this@apply.id == result?.data?.id) null else this.id

                // Adds the variant flag to a type already marked master, or creates a type that is
                // only a variant.
                type?.let { it.variant = true } ?: run {
                    type = ProductType().apply {
                        variant = true
                    }
                }
            }

            val imageUrl: String?
            if (isBrowseQuery) {
                // Browse results use the data id, which replaces the metadata ID set above.
                id = result?.data?.id
                // Prefers the master product name and falls back to the plain product name.
                name = (result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.MASTER_PRODUCT_NAME)
                    ?: result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.PRODUCT_NAME)) as String?
                cBvAverageRating =
                    ((result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.MASTER_AVG_RATING)
                        ?: result?.data?.metadata?.get(
                            ConstructorIORestClient.MetaAttribute.PRODUCT_AVG_RATING
                        )) as Double?)?.let { it.toFloat() }
                // A missing count becomes the text "null", because toString on a null value yields
                // that text; 12.0 becomes "12".
                cBvReviewCount =
                    ((result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.MASTER_REVIEW_COUNT)
                        ?: result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.PRODUCT_REVIEW_COUNT)) as Double?)
                        ?.toInt().toString()
                // Prefers the master image URL and falls back to the result's own image URL.
                imageUrl = (result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.MASTER_IMG_URL)
                    ?: result?.data?.imageUrl) as String?
            } else {
                // Search and lookup results read only the product-level name, rating and count.
                name = result?.data?.metadata?.get(
                    ConstructorIORestClient.MetaAttribute.PRODUCT_NAME
                ) as String?

                cBvAverageRating =
                    (result?.data?.metadata?.get(
                        ConstructorIORestClient.MetaAttribute.PRODUCT_AVG_RATING
                    ) as Double?)?.let { it.toFloat() }
                cBvReviewCount =
                    (result?.data?.metadata?.get(
                        ConstructorIORestClient.MetaAttribute.PRODUCT_REVIEW_COUNT
                    ) as Double?)?.toInt().toString()
                // Only the result's own image URL is used here.
                imageUrl = result?.data?.imageUrl
            }
            // The main image, if any, comes first, followed by the alternate images, each with
            // PREFIX_IMG_URL prepended.
            val inStoreProductUrls: ArrayList<String> =
                ArrayList<String>().apply {
                    imageUrl?.let {
                        this.add("${ConstructorIORestClient.ConstructorIOValues.PREFIX_IMG_URL}$it")
                    }
                }
            // Alternate images are read as a map whose "altImages" entry holds the list of image
            // paths.
            val alternateImages = result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.ALTERNATE_IMAGES) as  Map<String, ArrayList<String>>?
            if (alternateImages != null) {
                val altImgList = alternateImages.get(ConstructorIORestClient.MetaAttribute.ALT_IMAGES_LIST)
                altImgList?.let {
                    inStoreProductUrls.addAll(it.map { ConstructorIORestClient.ConstructorIOValues.PREFIX_IMG_URL + it })
                }
            }

            // One image group holding every URL in order, created only when at least one URL
            // exists.
            if (inStoreProductUrls.size > 0) {
                imageGroups = ArrayList<ImageGroup>().apply {
                    this.add(ImageGroup().apply {
                        images = ArrayList<Image>().apply {
                            inStoreProductUrls.map {
                                this.add(Image(it))
                            }
                        }
                    })
                }
            }

            // A "|"-separated string becomes a list: "a|b" gives ["a","b"].
            cHowToGetIt = (result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.HOW_TO_GET_IT) as String?)?.split("|")

            // A master price that is already text is kept as it is; a number is formatted with two
            // decimals, for example 5.0 gives "5.00".
            val tempMasterListPrice =
                result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.MASTER_BASE_PRICE)
            var masterListPrice =
                if (tempMasterListPrice is String) tempMasterListPrice.toString() else setMinimumFractionLimit(
                    tempMasterListPrice as Double?
                )
            // A text range is reformatted side by side: "10-20.5" gives "10.00-20.50".
            if (masterListPrice != null && masterListPrice.contains("-")) {
                masterListPrice = formatPriceRange(masterListPrice)
            }
            val tempMasterPromoListPrice =
                result?.data?.metadata?.get(
                    ConstructorIORestClient.MetaAttribute.MASTER_CURRENT_PRICE
                )
            var masterPromoListPrice =
                if (tempMasterPromoListPrice is String) tempMasterPromoListPrice.toString() else setMinimumFractionLimit(
                    tempMasterPromoListPrice as Double?
                )

            if (masterPromoListPrice != null && masterPromoListPrice.contains("-")) {
                masterPromoListPrice = formatPriceRange(masterPromoListPrice)
            }
            // The regular price prefers the master base price and falls back to the formatted
            // "Base Price".
            if (masterListPrice != null) {
                cRegPrice = masterListPrice
            } else {
                cRegPrice = setMinimumFractionLimit(
                    result?.data?.metadata?.get(
                        ConstructorIORestClient.MetaAttribute.BASE_PRICE
                    ) as Double?
                )
            }
            // The current price prefers the master current price and falls back to the formatted
            // "Current Price".
            var currentPrice = masterPromoListPrice
            if (currentPrice == null) {
                currentPrice = setMinimumFractionLimit(
                    result?.data?.metadata?.get(
                        ConstructorIORestClient.MetaAttribute.CURRENT_PRICE
                    ) as Double?
                )
            }

            // A promo price is set only when both prices exist and their strings differ: "10.00"
            // vs "8.00" sets "8.00", and equal strings leave it unset.
            if (cRegPrice != null && currentPrice != null && cRegPrice != currentPrice) {
                cPromoPrice = currentPrice
            }

            // The upcoming-price data, if present, must be a map whose "upcomingPromotions" entry
            // is a list of maps; any other shape throws ClassCastException.
            var upcomingPromotionsArray =
                (result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.UPCOMING_PROMO_JSON) as Map<String?, Any?>?)
            if (upcomingPromotionsArray != null) {
                for (i in 0 until (upcomingPromotionsArray.get(
                    ConstructorIORestClient.MetaAttribute.UPCOMING_PROMO_ARRAY
                ) as ArrayList<Any?>).size) {
                    var promotion =
                        (upcomingPromotionsArray.get(
                            ConstructorIORestClient.MetaAttribute.UPCOMING_PROMO_ARRAY
                        ) as ArrayList<Any?>).get(i) as MutableMap<String, Any?>
                    // promoDate is expected as "start/end". An entry without "/" is skipped.
                    var promoDate =
                        promotion.get(ConstructorIORestClient.MetaAttribute.PROMO_DATE).toString()
                    if (promoDate.contains("/")) {
                        var dates = promoDate.split("/")
                        var startDate = dates[0]
                        var endDate = dates[1]
                        // Both ends are parsed with toDate's default pattern in UTC, and only a
                        // current time strictly between them applies. Text that does not fit the
                        // pattern throws ParseException.
                        if (Date().after(startDate.toDate()) && Date().before(endDate.toDate())) {
                            var upcomingPromotionPrice =
                                promotion.get(ConstructorIORestClient.MetaAttribute.PROMOTION_PRICE) as String
                            // An active promotion's price, stored as text, overrides the promo
                            // price set above.
                            cPromoPrice = setMinimumFractionLimit(
                                upcomingPromotionPrice.toDouble()
                            )
                            // The first active promotion in list order wins.
                            break
                        }
                    }
                }
            }
            // Features are split on "|" the same way as cHowToGetIt.
            c_productFeatures =
                (result?.data?.metadata?.get(ConstructorIORestClient.MetaAttribute.PRODUCT_FEATURES) as String?)?.split(
                    "|"
                )
        }

    /**
     * Search callback. On success it receives the raw response, the request's SearchFilter as
     * updated by addSortAndFilter, and the response's result id.
     */
    interface SearchSelectionInterface {
        fun onResultFailure(suggestions: Throwable)
        fun onResultSuccess(
            suggestions: SearchResponseInner,
            searchFilter: SearchFilter,
            resultID: String
        )
    }

    /**
     * Autocomplete callback; success carries the suggestion texts in response order.
     */
    interface AutoSuggestInterface {
        fun onResultFailure(suggestions: Throwable)
        fun onResultSuccess(suggestions: ArrayList<String>)
    }

    /**
     * Browse callback. It also receives the first facet's display name and the display name of
     * that facet's first option as JSON values, or null for either.
     */
    interface BrowseProductsInterface {
        fun onResultFailure(suggestions: Throwable)
        fun onResultSuccess(
            suggestions: BrowseResponseInner,
            searchFilter: SearchFilter,
            filterName: JsonElement?,
            filterValue: JsonElement?,
            resultId: String
        )
    }

    /**
     * Product lookup callback; success carries the Product built by getProductDetails.
     */
    interface SearchProductByIdInterface {
        fun onResultFailure(suggestions: Throwable)
        fun onResultSuccess(suggestions: Product)
    }

    /**
     * Splits on "-" and formats both ends. "null" on either side counts as 0.0, so "null-20" gives
     * "0.00-20.00".
     */
    private fun formatPriceRange(price: String): String {
        val priceRange = price.split("-")
        // Expects exactly one "-". With no "-" at all, reading the second part throws
        // IndexOutOfBoundsException.
        val minPrice: Double = if (priceRange[0].equals("null", true)) 0.0 else priceRange[0].toDouble()
        val maxPrice = if (priceRange[1].equals("null", true)) 0.0 else priceRange[1].toDouble()
        return "${setMinimumFractionLimit(minPrice)}-${setMinimumFractionLimit(maxPrice)}"
    }


    /**
     * Formats with at least two decimals in the default locale, or returns null for null: 12.5
     * gives "12.50", and 1234.5 gives "1,234.50" in an English locale.
     */
    private fun setMinimumFractionLimit(number: Double?): String? {
        val df = DecimalFormat()
        df.minimumFractionDigits = 2
        number?.let {
            return df.format(number)
        }

        return null
    }

    /**
     * Parses this text as a Date, by default with the "yyyy-MM-dd'T'HH:mm-SSSS" pattern in UTC. A
     * parse failure throws ParseException.
     */
    fun String.toDate(
        dateFormat: String = "yyyy-MM-dd'T'HH:mm-SSSS",
        timeZone: TimeZone = TimeZone.getTimeZone("UTC")
    ): Date {
        // A new formatter for each call, because SimpleDateFormat keeps state while parsing.
        val dateFormatter = SimpleDateFormat(dateFormat, Locale.getDefault())
        dateFormatter.timeZone = timeZone

        return dateFormatter.parse(this)!!
    }

    /**
     * Same default pattern as toDate, but parsed with an English-US locale in the device's default
     * time zone.
     */
    fun String.dateFormatter(dateFormat: String = "yyyy-MM-dd'T'HH:mm-SSSS"): Date {
        val dateFormatter = SimpleDateFormat(dateFormat, Locale(Locale.ENGLISH.language, Locale.US.country))

        return dateFormatter.parse(this)!!
    }

    /**
     * Formats the current time in the device's default zone, then parses that text as EST. The
     * result reads as the local wall-clock time taken to be EST time.
     */
    private fun currentTimeToESTDateFormat(dateFormat: String = "yyyy-MM-dd'T'HH:mm-SSSS" , timeZone : TimeZone = TimeZone.getTimeZone("EST")): Date {
        val sdf = SimpleDateFormat(dateFormat, Locale(Locale.ENGLISH.language, Locale.US.country))
        sdf.timeZone = timeZone
        return sdf.parse(SimpleDateFormat(dateFormat).format(Date()))!!
    }

}
