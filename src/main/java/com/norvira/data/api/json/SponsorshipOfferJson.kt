/*
 * Carries the current sponsorship offer's display texts, which Gson reads from the JSON keys named
 * in SerializedName.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * Only the first referrer amount is declared nullable; the text properties are all typed as
 * non-null strings.
 */
data class SponsorshipOfferJson(

    @SerializedName("first_referrer_sponsorship_amount")
    val firstReferrerSponsorshipAmount: Int?,

    @SerializedName("sponsorship_description")
    val description: String,

    @SerializedName("mobile_legal_notice")
    val legalNotice: String,

    @SerializedName("text_first_image")
    val textFirstImage: String,

    @SerializedName("text_second_image")
    val textSecondImage: String,

    @SerializedName("text_notification")
    val textNotification: String,

    @SerializedName("title")
    val title: String,

)
