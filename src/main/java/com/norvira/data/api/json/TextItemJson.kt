/*
 * Holds a single text item that Gson reads from the JSON key content.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class TextItemJson(
        @SerializedName("content") val content: String
)
