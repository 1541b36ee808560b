package com.norvira.data.api

import app.core.data.AccountPaymentViewModel
import com.google.gson.annotations.SerializedName
import com.norvira.data.api.json.UserInfoFieldsJson
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.PUT

/** The signed-in customer's personal info, communication preferences and credentials. */
interface ProfileApi {
    /** The customer fields to change; null ones are not sent and stay as they are. */
    data class CustomerUpdate(
        @SerializedName("first_name") val firstName: String? = null,
        @SerializedName("last_name") val lastName: String? = null,
        @SerializedName("birthday") val birthday: String? = null,
        @SerializedName("newsletter") val newsletter: Boolean? = null,
        @SerializedName("user_info_fields") val userInfoFields: UserInfoFieldsJson? = null
    )

    /**
     * Not suspend: the Call must be executed or enqueued by the caller. With the shared Gson,
     * nulls are not serialized, so null fields are left out of the patch.
     */
    @PATCH("customer")
    fun updateCustomer(@Body update: CustomerUpdate): Call<AccountPaymentViewModel.CustomerDetails>

    @PUT("customer/credentials")
    suspend fun updateCredentials(@Body credentials: AccountApi.Credentials): Response<Unit>
}
