package com.obreria.android.recommendations.model

data class Recommendation(
    val uuid: String? = null,
    val products: List<RecommendationItem>? = null,
    val displayMessage: String? = null, //displayMessage (or product name for a single item) if ERec, if CIO it's pod resultId
    val recommender: String? = null //recommenderName for ERec, pod response for ConstructorIO
) {
    /**
     * Null and empty product lists both count as no recommendations.
     */
    fun gotRecommendations(): Boolean {
        if (products == null || products.isEmpty())
            return false
        return true
    }
}
