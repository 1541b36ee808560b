package com.norvira.data.api

import com.google.gson.annotations.SerializedName
import com.norvira.data.api.json.ReferralInformationJson
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** Referral: the customer's code, amounts and history, and invitations by email. */
interface ReferralApi {
    data class Invitation(@SerializedName("email") val email: String)

    /**
     * The invitation answers the same shape, so the result can replace the shown information.
     */
    @GET("referral")
    suspend fun information(): ReferralInformationJson

    /** Stores the invitation; answers the updated information. */
    @POST("referral/invitations")
    suspend fun invite(@Body invitation: Invitation): ReferralInformationJson
}
