/*
 * Holds the Gson-mapped payload of one item in a planning category, reached through the object
 * field of PlanningCategoryProductJson. Only position is non-nullable. Every other field may be
 * null when the key is absent, including the nested box, image-ratio, waiting-time and nutrition
 * types.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties from the JSON keys given in each SerializedName. The Kotlin names
 * can therefore differ from the wire names, as availableNbPersons does for nb_persons_available.
 */
data class PlanningCategoryObjectJson(
    @SerializedName("position") val position: Int,
    @SerializedName("box_detail") val boxDetail: BoxDetailJson?,
    @SerializedName("name") val name: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("web_description") val webDescription: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("images") val images: List<String>?,
    @SerializedName("images_ratio") val imagesRatio: PlanningCategoryProductImagesRatioJson?,
    @SerializedName("waiting_time") val waitingTime: List<PlanningCategoryProductWaitingTimeJson>?,
    @SerializedName("nutritional_data") val nutritionalData: List<PlanningCategoryProductNutritionalDataJson>?,
    @SerializedName("nb_persons_available") val availableNbPersons: List<Int>?,
    @SerializedName("price_formatted") val formattedPrice: String?,
    @SerializedName("private_sale") val privateSaleState: PrivateSaleStateJson?,
    @SerializedName("max_purchasable_quantity") val maxPurchasableQuantity: Int?,
    @SerializedName("marketing_tags") val tags: List<Tag>?,
    @SerializedName("texts") val texts: List<RecipePreparation>?,
)
