/*
 * Describes one article as the API sends it, with Gson filling each property from the key named in
 * its SerializedName annotation.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * Several properties differ from their keys: the caliber key fills caliberValue while caliber_unit
 * fills the Caliber-typed caliber, and description fills displayDescription. Price arrives both as
 * a Float and as the price_formatted text, and allergens and allergens_traces are separate lists
 * of the same Allergen type.
 */
data class ArticleJson(
    @SerializedName("id") val id: Long,
    @SerializedName("title") val title: String?,
    @SerializedName("trade_name") val tradeName: String,
    @SerializedName("name") val name: String,
    @SerializedName("sub_title") val subtitle: String?,
    @SerializedName("description") val displayDescription: String?,
    @SerializedName("catch_phrase") val catchPhrase: String?,
    @SerializedName("caliber") val caliberValue: String?,
    @SerializedName("caliber_unit") val caliber: Caliber?,
    @SerializedName("label_tags") val tags: List<LabelTag>,
    @SerializedName("origin") val origin: Origin?,
    @SerializedName("allergens") val allergens: List<Allergen>?,
    @SerializedName("allergens_traces") val tracesOfAllergens: List<Allergen>?,
    @SerializedName("images") val imageUrls: List<String>?,
    @SerializedName("sub_articles") val subArticles: List<SubArticleJson>?,
    @SerializedName("price") val price: Float?,
    @SerializedName("price_formatted") val formattedPrice: String?,
    @SerializedName("on_sale") val onSale: Boolean?,
    @SerializedName("position") val position: Int?,
    @SerializedName("private_sale") val privateSaleState: PrivateSaleStateJson?,
    @SerializedName("max_purchasable_quantity") val maxPurchasableQuantity: Int?,
)
