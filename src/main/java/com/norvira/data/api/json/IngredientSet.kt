/*
 * Ingredients for one person count, with "ingredients" and "articles" kept as separate nullable
 * lists.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class IngredientSet(
  @SerializedName("nb_person") val personCount: Int,
  @SerializedName("ingredients") val ingredients: List<Ingredient>?,
  @SerializedName("articles") val articlesIngredients: List<Ingredient>?
)
