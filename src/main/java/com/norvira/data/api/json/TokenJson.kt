/*
 * Holds the access and refresh tokens or an error object; all three are nullable.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class TokenJson(
        @SerializedName("access_token") val accessToken: String?,
        @SerializedName("refresh_token") val refreshToken: String?,
        @SerializedName("error") val error: TokenErrorJson?
)
