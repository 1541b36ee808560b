/*
 * Gson model that reads the message string of an error payload.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class ErrorJson(
    @SerializedName("message")
    val message: String,
)
