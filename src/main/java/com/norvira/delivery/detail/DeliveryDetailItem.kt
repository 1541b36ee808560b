package com.norvira.delivery.detail

/**
 * Lowercased constant names are the type strings sent to the server and matched in orders, so
 * renaming one breaks both.
 */
object DeliveryDetailItem {
    /** The kinds of product of a delivery; ARTICLE is capped by its max quantity, SECONDARY is a secondary box. */
    enum class ProductType { RECIPE, ARTICLE, SECONDARY }
}
