/*
 * Gson model of one ingredient entry; only name and tradeName are typed non-null, and every other
 * field may be null when its key is absent.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class Ingredient(
    @SerializedName("name") val name: String,
    @SerializedName(value = "trade_name") val tradeName: String,
    @SerializedName(value = "quantity_literal") val literalQuantity: String?,
    @SerializedName("quantity") val quantity: String?,
    @SerializedName("delivered") val isDelivered: Boolean?,
    @SerializedName("label_tags") val tags: List<Tag>?,
    @SerializedName("origin") val origin: Origin?,
    @SerializedName("caliber") val caliberValue: String?,
    @SerializedName("caliber_unit") val caliber: Caliber?,
    @SerializedName("allergens") val allergens: List<Allergen>?,
    @SerializedName("allergens_traces") val tracesOfAllergens: List<Allergen>?
)
