package com.obreria.android.utilities

import kotlin.math.roundToInt
import kotlin.text.Regex

/**
 * Image url helper file
 */

private val maxImageSize: Int by lazy {
    (deviceWidth * 0.3f).roundToInt()
}

/**
 * Only https links with a /dw/image/ path and no query string match, so adding "?sw=..." never
 * makes a second query.
 */
private val dynamicImageSupportRegex = Regex("^https://[^?]+/dw/image/[^?]+$")

/**
 * Helper for generation link for dynamic images to save device memory.
 *
 * Scalable links available when link matches `dynamicImageSupportRegex`
 *
 * @param imageLink original image link
 * @param imageParams attrs for the dynamic generated image
 * @return  scaled image link (example. `imageLink?sw=200&sh=300&sm=fit`)
 */
private fun getParametrizedImageLink(imageLink: String?, imageParams: String) =
    if (!imageLink.isNullOrEmpty() && imageLink.matches(dynamicImageSupportRegex)) imageLink + imageParams else imageLink

/**
 * Create link to the dynamic generated file [link?sw=size]
 * @param imageLink url of original image from ocapi
 * @param size scaled image width value (max width by default)
 */
@JvmOverloads
fun getParametrizedImageLink(imageLink: String?, size: Int? = null) =
    getParametrizedImageLink(imageLink, "?sw=${size ?: maxImageSize}")

/**
 * Create link to the dynamic generated file [link?sw=`width`&sh=`height`&sm=fit]
 * @param imageLink url of original image from ocapi
 * @param width scaled image width value
 * @param height scaled image height value
 */
fun getParametrizedImageLink(imageLink: String?, width: Int, height: Int) =
    getParametrizedImageLink(imageLink, "?sw=${width}&sh=${height}&sm=fit")
