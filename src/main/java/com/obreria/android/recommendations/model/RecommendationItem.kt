package com.obreria.android.recommendations.model

/**
 * Every field is nullable because each source may omit it.
 */
data class RecommendationItem(
    val uuid: String? = null,//recoUUID for ERec, resultId for CIO
    val productId: String? = null,//id for ERec, data.id for CIO
    val productName: String? = null,
    val displayMessage: String? = null,//parent displayMessage for ERec, pod resultId for CIO
    val recommender: String? = null //recommenderName for ERec, pod response for ConstructorIO
)
