/*
 * Gson model holding one label tag's name.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class LabelTag(
  @SerializedName("name") val name: String
)
/**
 * Shorter alias, used by Ingredient.tags.
 */
typealias Tag = LabelTag
