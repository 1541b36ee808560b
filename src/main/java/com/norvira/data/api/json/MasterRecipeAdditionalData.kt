/*
 * Extra recipe data; a missing or null "user_mark" parses as a null userMark.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class MasterRecipeAdditionalData(
  @SerializedName("user_mark") val userMark: Int?
)
