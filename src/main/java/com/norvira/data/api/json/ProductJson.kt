/*
 * Gson reads one product line with a type, a quantity, two prices and optional nested detail,
 * article or recipes.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * Key price_ttc fills includingTaxesPrice and price_ht fills excludingTaxesPrice.
 */
data class ProductJson(
        @SerializedName("type")
        val type: String,

        @SerializedName("quantity")
        val quantity: Int,

        @SerializedName("price_ttc")
        val includingTaxesPrice: Float,

        @SerializedName("price_ht")
        val excludingTaxesPrice: Float,

        @SerializedName("box_week_detail")
        val boxWeekDetail: BoxWeekDetailJson?,

        @SerializedName("article")
        val article: ArticleJson?,

        @SerializedName("recipes")
        val recipes: List<MasterRecipeJson>?
)
