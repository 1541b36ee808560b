/*
 * Gson reads a planning payload into two lists, mapping classiqueBoxWeekDetails and
 * planningDeliveryDisplayCategories onto shorter Kotlin property names.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class PlanningJson(
        @SerializedName("classiqueBoxWeekDetails")
        val boxWeekDetails: List<BoxWeekDetailJson>,

        @SerializedName("planningDeliveryDisplayCategories")
        val planningCategories: List<PlanningCategoryJson>
)
