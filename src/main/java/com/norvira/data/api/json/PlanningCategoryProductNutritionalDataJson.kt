/*
 * Pairs a person count with a kilocalorie value that is kept as a string, as received.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class PlanningCategoryProductNutritionalDataJson(
    @SerializedName("nb_person") val nbPerson: Int,
    @SerializedName("kilo_calorie") val kiloCalories: String,
)
