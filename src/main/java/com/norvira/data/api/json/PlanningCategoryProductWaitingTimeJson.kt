/*
 * Pairs a person count with a time, given both as display text and as an integer.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class PlanningCategoryProductWaitingTimeJson(
    @SerializedName("nb_person") val nbPerson: Int,
    @SerializedName("time") val time: String,
    @SerializedName("time_to_int") val timeToInt: Int
)
