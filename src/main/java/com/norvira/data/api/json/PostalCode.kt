/*
 * Gson reads a postal code entry with its id, code text and a showable flag.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class PostalCode(
        @SerializedName("id")
        val id: Long,

        @SerializedName("code")
        val code: String,

        @SerializedName("showable")
        val showable: Boolean
)
