/*
 * Holds the referral data that Gson parses from a JSON response, mapping the snake_case keys to
 * properties through SerializedName.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * Both lists share the same item shape: an email and its creation time.
 */
data class ReferralInformationJson(

    @SerializedName("referrals")
    val referrals: List<ReferralItemJson>,

    @SerializedName("email_invitations")
    val emailInvitations: List<ReferralItemJson>,

    @SerializedName("referral_amount")
    val referralAmount: ReferralAmountJson,

    @SerializedName("referral_code")
    val referralCode: ReferralCodeJson,

    @SerializedName("current_sponsorship_offer")
    val sponsorshipOffer: SponsorshipOfferJson,
)
