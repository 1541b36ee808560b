/*
 * Gson reads a recipe preparation with type, text and step strings; the JSON key name fills
 * accessoryName.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class RecipePreparation(
        @SerializedName("type")
        val type: String,

        @SerializedName("name")
        val accessoryName: String,

        @SerializedName("text")
        val text: String,

        @SerializedName("steps")
        val steps: List<String>
)
