// Stand-in for the Constructor.io client: autocomplete, search, browse, recommendations and tracking over HTTP.
package io.constructor.core

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.Moshi
import io.constructor.BuildConfig
import io.constructor.data.ConstructorData
import io.constructor.data.builder.RecommendationsRequest
import io.constructor.data.model.autocomplete.AutocompleteResponse
import io.constructor.data.model.browse.BrowseResponse
import io.constructor.data.model.browse.BrowseResponseInner
import io.constructor.data.model.common.Result
import io.constructor.data.model.common.VariationsMap
import io.constructor.data.model.recommendations.RecommendationsResponse
import io.constructor.data.model.search.SearchResponse
import io.constructor.data.model.search.SearchResponseInner
import io.constructor.data.model.tracking.GenericResultClickRequestBody
import io.constructor.data.model.tracking.GenericResultClickRequestBodyJsonAdapter
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Callback
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

object ConstructorIo {

    private const val TAG = "ConstructorIo"
    private const val SESSION_TIMEOUT_MS = 30 * 60 * 1000L

    private lateinit var context: Context
    private lateinit var config: ConstructorIoConfig
    private lateinit var preferences: SharedPreferences

    private val gson = Gson()
    private val okHttpClient by lazy {
        OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
    }
    private val clickAdapter by lazy { GenericResultClickRequestBodyJsonAdapter(Moshi.Builder().build()) }

    private var userId: String? = null

    fun init(context: Context, constructorIoConfig: ConstructorIoConfig) {
        this.context = context.applicationContext ?: context
        this.config = constructorIoConfig
        this.preferences = this.context.getSharedPreferences("constructor_pref", Context.MODE_PRIVATE)
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun getAutocompleteResults(term: String): Observable<ConstructorData<AutocompleteResponse>> {
        val url = baseUrl("autocomplete", term).apply {
            config.autocompleteResultCount?.forEach { (section, count) ->
                addQueryParameter("num_results_$section", count.toString())
            }
        }
        return fetch(url.build()) { body ->
            val json = JsonParser.parseString(body).asJsonObject
            AutocompleteResponse(gson.fromJson(json["sections"], object : TypeToken<Map<String, List<Result>>>() {}.type),
                json["result_id"]?.asString, body)
        }
    }

    fun getSearchResults(
        term: String,
        facets: List<Pair<String, List<String>>>? = null,
        page: Int? = null,
        perPage: Int? = null,
        groupId: Int? = null,
        sortBy: String? = null,
        sortOrder: String? = null,
        sectionName: String? = null,
        hiddenFields: List<String>? = null,
        variationsMap: VariationsMap? = null,
    ): Observable<ConstructorData<SearchResponse>> {
        val url = baseUrl("search", term)
        addResultParameters(url, facets, page, perPage, sortBy, sortOrder, sectionName, hiddenFields, variationsMap)
        groupId?.let { url.addQueryParameter("filters[group_id]", it.toString()) }
        return fetch(url.build()) { body ->
            gson.fromJson(body, SearchResponseInner::class.java).let { SearchResponse(it, it.resultId, body) }
        }
    }

    fun getBrowseResults(
        filterName: String,
        filterValue: String?,
        facets: List<Pair<String, List<String>>>? = null,
        page: Int? = null,
        perPage: Int? = null,
        sortBy: String? = null,
        sortOrder: String? = null,
        sectionName: String? = null,
        hiddenFields: List<String>? = null,
        variationsMap: VariationsMap? = null,
    ): Observable<ConstructorData<BrowseResponse>> {
        val url = baseUrl("browse", filterName, filterValue ?: "")
        addResultParameters(url, facets, page, perPage, sortBy, sortOrder, sectionName, hiddenFields, variationsMap)
        return fetch(url.build()) { body ->
            gson.fromJson(body, BrowseResponseInner::class.java).let { BrowseResponse(it, it.resultId, body) }
        }
    }

    fun getRecommendationResults(request: RecommendationsRequest): Observable<ConstructorData<RecommendationsResponse>> {
        return Observable.fromCallable<ConstructorData<RecommendationsResponse>> {
            val url = baseUrl("recommendations", "v1", "pods", request.podId).apply {
                request.itemIds?.forEach { addQueryParameter("item_id", it) }
            }.build()
            try {
                val response = execute(url, RecommendationsResponse::class.java)
                if (response.response?.results.isNullOrEmpty()) ConstructorData.Empty else ConstructorData.Value(response)
            } catch (e: Exception) {
                ConstructorData.Error(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    fun trackInputFocus(term: String?) {
        track("focus", "term" to term)
    }

    fun trackAutocompleteSelect(
        searchTerm: String,
        originalQuery: String?,
        sectionName: String,
        group: String? = null,
        resultId: String? = null,
    ) {
        track("autocomplete_select", "term" to searchTerm, "original_query" to originalQuery,
            "section" to sectionName, "group_id" to group, "result_id" to resultId)
    }

    fun trackSearchSubmit(searchTerm: String, originalQuery: String?, group: String? = null) {
        track("search_submit", "term" to searchTerm, "original_query" to originalQuery, "group_id" to group)
    }

    fun trackSearchResultsLoaded(term: String, resultCount: Int, customerIds: Array<String>? = null) {
        track("search_results_loaded", "term" to term, "num_results" to resultCount.toString(),
            "customer_ids" to customerIds?.joinToString(","))
    }

    fun trackSearchResultClick(
        itemName: String,
        customerId: String,
        searchTerm: String?,
        sectionName: String? = null,
        resultId: String? = null,
    ) {
        trackResultClick(itemName, customerId, null, sectionName, mapOf("term" to searchTerm, "result_id" to resultId))
    }

    fun trackBrowseResultsLoaded(
        filterName: String,
        filterValue: String,
        resultCount: Int,
        sectionName: String? = null,
        url: String? = null,
        resultId: String? = null,
    ) {
        track("browse_results_loaded", "filter_name" to filterName, "filter_value" to filterValue,
            "num_results" to resultCount.toString(), "section" to sectionName, "url" to url, "result_id" to resultId)
    }

    fun trackBrowseResultClick(
        filterName: String,
        filterValue: String,
        customerId: String,
        resultPositionOnPage: Int,
        sectionName: String? = null,
        resultId: String? = null,
        variationId: String? = null,
    ) {
        trackResultClick(customerId, customerId, variationId, sectionName, mapOf("filter_name" to filterName,
            "filter_value" to filterValue, "result_position_on_page" to resultPositionOnPage.toString(),
            "result_id" to resultId))
    }

    fun trackConversion(
        itemName: String,
        productId: String,
        revenue: Double?,
        searchTerm: String? = null,
        sectionName: String? = null,
        type: String? = null,
        isCustomType: Boolean? = null,
        displayName: String? = null,
        variationId: String? = null,
    ) {
        track("conversion", "item_name" to itemName, "item_id" to productId, "revenue" to revenue?.toString(),
            "term" to searchTerm, "section" to sectionName, "type" to type,
            "is_custom_type" to isCustomType?.toString(), "display_name" to displayName, "variation_id" to variationId)
    }

    fun trackPurchase(
        customerIds: Array<String>,
        revenue: Double?,
        orderId: String,
        sectionName: String? = null,
        variationIds: Array<String>? = null,
    ) {
        track("purchase", "customer_ids" to customerIds.joinToString(","), "revenue" to revenue?.toString(),
            "order_id" to orderId, "section" to sectionName, "variation_ids" to variationIds?.joinToString(","))
    }

    fun trackItemDetailLoaded(itemName: String?, customerId: String?) {
        track("item_detail_load", "item_name" to itemName, "item_id" to customerId)
    }

    fun trackRecommendationResultClick(
        podId: String,
        strategyId: String,
        customerId: String,
        variationId: String? = null,
        sectionName: String? = null,
        uuid: String? = null,
    ) {
        track("recommendation_result_click", "pod_id" to podId, "strategy_id" to strategyId, "item_id" to customerId,
            "variation_id" to variationId, "section" to sectionName, "result_id" to uuid)
    }

    fun trackRecommendationResultsView(podId: String, numResultsViewed: Int, uuid: String? = null) {
        track("recommendation_result_view", "pod_id" to podId, "num_results_viewed" to numResultsViewed.toString(),
            "result_id" to uuid)
    }

    private fun addResultParameters(
        url: HttpUrl.Builder,
        facets: List<Pair<String, List<String>>>?,
        page: Int?,
        perPage: Int?,
        sortBy: String?,
        sortOrder: String?,
        sectionName: String?,
        hiddenFields: List<String>?,
        variationsMap: VariationsMap?,
    ) {
        facets?.forEach { (name, values) -> values.forEach { url.addQueryParameter("filters[$name]", it) } }
        page?.let { url.addQueryParameter("page", it.toString()) }
        perPage?.let { url.addQueryParameter("num_results_per_page", it.toString()) }
        sortBy?.let { url.addQueryParameter("sort_by", it) }
        sortOrder?.let { url.addQueryParameter("sort_order", it) }
        url.addQueryParameter("section", sectionName ?: config.defaultItemSection)
        hiddenFields?.forEach { url.addQueryParameter("fmt_options[hidden_fields]", it) }
        variationsMap?.let { url.addQueryParameter("variations_map", gson.toJson(it)) }
    }

    private fun baseUrl(vararg segments: String): HttpUrl.Builder {
        val url = HttpUrl.Builder()
            .scheme(config.serviceScheme)
            .host(config.serviceUrl)
            .port(config.servicePort)
        segments.forEach { url.addPathSegment(it) }
        url.addQueryParameter("key", config.apiKey)
            .addQueryParameter("c", BuildConfig.CLIENT_VERSION)
            .addQueryParameter("i", clientId())
            .addQueryParameter("s", sessionId().toString())
            .addQueryParameter("_dt", System.currentTimeMillis().toString())
        userId?.let { url.addQueryParameter("ui", it) }
        return url
    }

    /** The reply read into the client's result, or the failure, as the client hands them on. */
    private fun <T : Any> fetch(url: HttpUrl, read: (String) -> T): Observable<ConstructorData<T>> = Observable.fromCallable<ConstructorData<T>> {
        try {
            ConstructorData.Value(read(body(url)))
        } catch (e: Exception) {
            Log.w(TAG, "Request to ${url.encodedPath} failed", e)
            ConstructorData.Error(e)
        }
    }.subscribeOn(Schedulers.io())

    private fun <T : Any> execute(url: HttpUrl, type: Class<T>): T =
        gson.fromJson(body(url), type) ?: throw IOException("Empty reply from ${url.encodedPath}")

    private fun body(url: HttpUrl): String {
        okHttpClient.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            val body = response.body?.string() ?: ""
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} from ${url.encodedPath}")
            if (body.isBlank()) throw IOException("Empty reply from ${url.encodedPath}")
            return body
        }
    }

    private fun track(action: String, vararg parameters: Pair<String, String?>) {
        val url = baseUrl("behavior").addQueryParameter("action", action)
        parameters.forEach { (name, value) -> if (value != null) url.addQueryParameter(name, value) }
        send(Request.Builder().url(url.build()).get().build())
    }

    private fun trackResultClick(
        itemName: String,
        itemId: String,
        variationId: String?,
        sectionName: String?,
        parameters: Map<String, String?>,
    ) {
        val body = GenericResultClickRequestBody(
            itemName = itemName,
            itemId = itemId,
            variationId = variationId,
            c = BuildConfig.CLIENT_VERSION,
            i = clientId(),
            s = sessionId(),
            key = config.apiKey,
            ui = userId,
            us = emptyList(),
            analyticsTags = parameters.filterValues { it != null }.mapValues { it.value!! },
            beacon = true,
            section = sectionName ?: config.defaultItemSection,
            _dt = System.currentTimeMillis(),
        )
        val url = baseUrl("v2", "behavioral_action", "result_click").build()
        send(Request.Builder().url(url).post(clickAdapter.toJson(body).toRequestBody("application/json".toMediaType())).build())
    }

    private fun send(request: Request) {
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.w(TAG, "Tracking event not sent", e)
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }

    @Synchronized
    private fun clientId(): String {
        preferences.getString("client_id", null)?.let { return it }
        val id = UUID.randomUUID().toString()
        preferences.edit().putString("client_id", id).apply()
        return id
    }

    @Synchronized
    private fun sessionId(): Int {
        val now = System.currentTimeMillis()
        var session = preferences.getInt("session_id", 1)
        if (now - preferences.getLong("last_time", now) > SESSION_TIMEOUT_MS) session++
        preferences.edit().putInt("session_id", session).putLong("last_time", now).apply()
        return session
    }
}
