/*
 * Gson model for one banner with its title, description, image and optional call-to-action fields.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * Unlike the snake_case keys in the other models, textCta and ctaAndroid are read as camelCase
 * keys.
 */
data class BannerJson(
    @SerializedName("id") val bannerId: Long,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("image") val image: String,
    @SerializedName("position") val position: Int?,
    @SerializedName("textCta") val textCta: String?,
    @SerializedName("ctaAndroid") val ctaAndroid: String?,
)
