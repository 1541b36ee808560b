/*
 * Maps the images_ratio object to three image strings, one per key, each declared non-nullable in
 * Kotlin.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class PlanningCategoryProductImagesRatioJson(
    @SerializedName("recipe_md")
    val recipeMd: String,
    @SerializedName("recipe_w376_h254")
    val recipeW376H254: String,
    @SerializedName("recipe_w1536_h1024")
    val recipeW1536H1024: String
)
