/*
 * A time for one person count, sent both as formatted text and as an integer.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class KitchenTime(
  @SerializedName("nb_person") val personCount: Int,
  @SerializedName("time") val formattedTime: String,
  @SerializedName("time_to_int") val timeToInt: Int
)
