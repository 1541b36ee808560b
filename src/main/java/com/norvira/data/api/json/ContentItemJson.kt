/*
 * Pairs a title with a body, each decoded as a TextItemJson.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class ContentItemJson(
    @SerializedName("title")
    val title: TextItemJson,
    @SerializedName("text")
    val text: TextItemJson
)
