/*
 * Carries the remaining quantity for one article, whose id arrives under the id key.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class ArticleQuantityJson(
    @SerializedName("id") val articleId: Long,
    @SerializedName("remainingQuantity") val remainingQuantity: Int?
)
