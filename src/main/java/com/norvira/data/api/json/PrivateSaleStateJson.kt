/*
 * Gson reads a private sale state, mapping has_private_sale onto isOnSale.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * Only isOnSale is non-null; the price, the formatted price and the quantities may each be null.
 */
data class PrivateSaleStateJson(
        @SerializedName("has_private_sale")
        val isOnSale: Boolean,

        @SerializedName("price")
        val price: Float?,

        @SerializedName("price_formatted")
        val formattedPrice: String?,

        @SerializedName("remaining_quantity")
        val remainingQuantity: Int?,

        @SerializedName("quantity_threshold")
        val quantityThreshold: Int?
)
