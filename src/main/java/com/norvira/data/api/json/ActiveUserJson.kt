/*
 * Gson model reading a single boolean from the JSON field "result".
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class ActiveUserJson(
    @SerializedName("result") val result: Boolean
)
