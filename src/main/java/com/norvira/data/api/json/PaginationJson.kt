/*
 * Carries paging figures from an API response, which Gson maps from the count, total, offset and
 * limit keys.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class PaginationJson(
    @SerializedName("count")
    val count: Int,
    @SerializedName("total")
    val total: Int,
    @SerializedName("offset")
    val offset: Int,
    @SerializedName("limit")
    val limit: Int
)
