/*
 * Gson model of an entry with a numeric id and a name.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class KnowUsJson(
  @SerializedName("id") val id: Long,
  @SerializedName("name") val name: String
)
