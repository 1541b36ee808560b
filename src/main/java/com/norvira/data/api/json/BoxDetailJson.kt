package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * Représente un ensemble de paramètres d'une boîte (box).
 *
 * Plusieurs [BoxDetailJson] peuvent être associés à une même [BoxJson].
 */
data class BoxDetailJson(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("display_name") val displayName: String,
    @SerializedName("full_name") val fullName: String,
    @SerializedName("description") val description: String,
    @SerializedName("catch_phrase") val catchPhrase: String?,
    @SerializedName("price_ttc") val priceTtc: Float, // prix TTC de la boîte
    @SerializedName("price_ttc_formatted") val priceTtcFormatted: String?,
    @SerializedName("pricePerMealPerPerson") val pricePerMealPerPersonTtc: Float?,
    @SerializedName("image") val imageUrl: String, // image de la boîte
    @SerializedName("default") val isDefault: Boolean, // si true, la boîte est celle par défaut
    @SerializedName("nb_person") val nbPerson: Int, // nombre de personne(s)
    @SerializedName("nb_meals") val nbMeals: MealCount, // nombre de repas
    @SerializedName("max_purchasable_quantity") val maxPurchasableQuantity: Int?, // quantité maximale commandable
    @SerializedName("box") val box: BoxJson, // contient des données présentes dans BoxJson
    @SerializedName("showable") val showable: Boolean, // true si la boîte peut être affichée
    @SerializedName("position") val position: Int = 0,
)
