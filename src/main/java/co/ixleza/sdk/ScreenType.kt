/*
 * Enumerates the kinds of screen a screen view event can report.
 */
package co.ixleza.sdk

/**
 * Kind of screen reported with a screen view; screenTypeName gives the label that is sent.
 */
enum class ScreenType {
    HOME,
    PRODUCT,
    CATEGORY,
    SEARCH,
    CART,
    ARTICLE,
    GALLERY,
    CHECKOUT
}
