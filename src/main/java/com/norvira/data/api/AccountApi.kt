/*
 * Declares the Retrofit endpoints for sign-in, account creation, the customer, the subscription,
 * reactivation, and the app-wide banners, orders and status. Calls that return Response let the
 * caller check the HTTP status. Calls that return the body directly throw HttpException on a
 * non-2xx reply.
 */
package com.norvira.data.api

import app.core.data.AccountPaymentViewModel
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.norvira.data.api.json.AppStatusJson
import com.norvira.data.api.json.BannerJson
import com.norvira.data.api.json.CreateUserJson
import com.norvira.data.api.json.OrderJson
import com.norvira.data.api.json.SubscriptionJson
import com.norvira.data.api.json.TokenJson
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** Session, customer, subscription and app-wide data. */
interface AccountApi {
    /**
     * SerializedName fixes the JSON keys, so renaming a property does not change what is sent.
     */
    data class Credentials(@SerializedName("email") val email: String, @SerializedName("password") val password: String)

    /** The subscription with its orders and the current payment method (null when none). */
    data class SubscriptionStatus(
        @SerializedName("subscription") val subscription: SubscriptionJson,
        @SerializedName("orders") val orders: List<OrderJson>,
        @SerializedName("payment_method") val paymentMethod: JsonElement?
    )

    @POST("oauth/token")
    suspend fun token(@Body credentials: Credentials): Response<TokenJson>

    @POST("customers")
    suspend fun createUser(@Body user: CreateUserJson): Response<TokenJson>

    @GET("customer")
    suspend fun customer(): AccountPaymentViewModel.CustomerDetails

    @GET("subscription")
    suspend fun subscription(): SubscriptionStatus

    /**
     * Response<Unit> carries only the status; any body is discarded.
     */
    @POST("subscription/reactivate")
    suspend fun reactivate(): Response<Unit>

    @GET("banners")
    suspend fun banners(): List<BannerJson>

    @GET("orders")
    suspend fun orders(): List<OrderJson>

    @GET("app/status")
    suspend fun appStatus(): AppStatusJson
}
