/*
 * Retrofit endpoints for reading the help centre's content and for sending a contact message.
 */
package com.norvira.data.api

import com.google.gson.annotations.SerializedName
import com.norvira.account.help.HelpContactViewModel
import com.norvira.data.api.json.AppContentJson
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** Help centre: the app content (FAQ) and the contact form. */
interface HelpApi {
    data class ContactMessage(@SerializedName("reason") val reason: HelpContactViewModel.ContactReason, @SerializedName("message") val message: String)

    /**
     * Throws when the server answers with an error status.
     */
    @GET("app/content")
    suspend fun content(): AppContentJson

    /**
     * Returns the raw Response, so the caller checks isSuccessful itself.
     */
    @POST("contact")
    suspend fun contact(@Body message: ContactMessage): Response<Unit>
}
