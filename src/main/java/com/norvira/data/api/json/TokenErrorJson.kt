/*
 * Error body nested in TokenJson; each field is nullable, so Gson leaves missing keys null.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class TokenErrorJson(
        @SerializedName("code") val code: Int?,
        @SerializedName("message") val message: String?,
        @SerializedName("error_type") val errorType: String?
)
