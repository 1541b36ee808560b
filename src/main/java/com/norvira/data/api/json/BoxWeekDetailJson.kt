/*
 * Holds a box entry that Gson decodes from snake_case JSON keys, nesting a BoxDetailJson, optional
 * additional data and a list of SubArticleJson articles.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * Nullable fields accept keys that are missing or null in the payload.
 */
data class BoxWeekDetailJson(
    @SerializedName("id")
    val id: Long,
    @SerializedName("box_detail")
    val boxDetail: BoxDetailJson,
    @SerializedName("display_description")
    val displayDescription: String?,
    @SerializedName("additional_data")
    val additionalData: BoxWeekDetailAdditionalDataJson?,
    @SerializedName("articles")
    val articles: List<SubArticleJson>,
    @SerializedName("showable")
    val showable: Boolean,
    @SerializedName("image")
    val imageUrl: String?,
    @SerializedName("sub_title")
    val subtitle: String?
)
