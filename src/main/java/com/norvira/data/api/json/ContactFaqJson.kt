/*
 * Wraps the list of title and text pairs found under the contents key.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class ContactFaqJson(
    @SerializedName("contents")
    val contents: List<ContentItemJson>
)
