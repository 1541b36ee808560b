package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * Données nutritionnelles
 */
data class NutritionalData(

    @SerializedName("nb_person")
    val nbPerson: Int?,

    @SerializedName("kilo_calorie")
    val kiloCalories: String?,

    @SerializedName("fat")
    val fat: String?,

    @SerializedName("saturated_fat")
    val saturatedFat: String?,

    @SerializedName("carbohydrate")
    val carbohydrate: String?,

    @SerializedName("sugar_carbohydrate")
    val sugarCarbohydrate: String?,

    @SerializedName("fiber")
    val fiber: String?,

    @SerializedName("protein")
    val protein: String?,

    @SerializedName("salt")
    val salt: String?
)
