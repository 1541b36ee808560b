/*
 * Pairs a nested article with its quantity, which stays a nullable string, and a nullable package
 * flag.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class SubArticleJson(
    @SerializedName("quantity")
    val quantity: String?,

    @SerializedName("article")
    val article: ArticleJson,

    @SerializedName("is_package")
    val isPackage: Boolean?,
)
