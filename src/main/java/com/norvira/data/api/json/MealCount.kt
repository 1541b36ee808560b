package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * Nombre de repas.
 */
data class MealCount(
    @SerializedName("nb_meal") val count: Int
)
