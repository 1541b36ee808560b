package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * Résumé des informations de la recette.
 */
data class MasterRecipeJson(

    @SerializedName("id")
    val id: Long,

    @SerializedName("name")
    val name: String,

    @SerializedName("slug")
    val slug: String?,

    @SerializedName("image")
    val imageUrl: String,

    @SerializedName("images_ratio")
    val imagesRatio: Map<String, String>?,

    @SerializedName("cooking_time")
    val cookingTimeList: List<KitchenTime>,

    @SerializedName("cooking_tools")
    val cookingTools: List<CookingTool>,


    @SerializedName("cupboard_ingredients")
    val spices: List<IngredientSet>?,

    @SerializedName("cupboard_articles")
    val articleSpices: List<IngredientSet>?,

    @SerializedName("web_description")
    val webDescription: String?,

    @SerializedName("waiting_time")
    val waitingTimeList: List<KitchenTime>,

    @SerializedName("texts")
    val texts: List<RecipePreparation>,


    @SerializedName("ingredients")
    val ingredientSetList: List<IngredientSet>?,

    @SerializedName("articles")
    val articleIngredientSetList: List<IngredientSet>?,

    @SerializedName("nb_persons_available")
    val availablePersonCountList: List<Int>,

    @SerializedName("additional_data")
    val additionalData: MasterRecipeAdditionalData?,

    @SerializedName("nutritional_data")
    val nutritionalData: List<NutritionalData>?,

    @SerializedName("marketing_tags")
    val tags: List<Tag>?,

    @SerializedName("videos")
    val videos: List<RecipeTechnicalVideo>
)
