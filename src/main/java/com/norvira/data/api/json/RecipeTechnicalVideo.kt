/*
 * Gson reads a recipe technical video as an id, a name and a uri.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class RecipeTechnicalVideo(
        @SerializedName("id")
        val id: Long,

        @SerializedName("name")
        val name: String,

        @SerializedName("uri")
        val uri: String
)
