/*
 * Retrofit endpoints to list, remove and select a subscription's payment cards, to read the
 * payment configuration, and to add a card. addCard and finalizeCard return an untyped JsonObject,
 * so the caller reads the provider's fields by name. The remove and select calls return the raw
 * Response for an isSuccessful check.
 */
package com.norvira.data.api

import com.google.gson.JsonObject
import com.norvira.data.api.json.AddPaymentCardFinalizeJson
import com.norvira.data.api.json.AddPaymentCardJson
import com.norvira.data.api.json.PaymentCardJson
import com.norvira.data.api.json.PaymentConfigJson
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** Payment cards of a subscription; adding one answers with the payment provider's raw result. */
interface PaymentApi {
    @GET("subscriptions/{id}/payment-cards")
    suspend fun cards(@Path("id") subscriptionId: Long): List<PaymentCardJson>

    @DELETE("subscriptions/{id}/payment-cards/{card}")
    suspend fun removeCard(@Path("id") subscriptionId: Long, @Path("card") cardId: Long): Response<Unit>

    /**
     * Both ids fill the path, as in subscriptions/7/payment-cards/3/current.
     */
    @PUT("subscriptions/{id}/payment-cards/{card}/current")
    suspend fun setCurrentCard(@Path("id") subscriptionId: Long, @Path("card") cardId: Long): Response<Unit>

    @GET("payment/config")
    suspend fun config(): PaymentConfigJson

    @POST("payment-cards")
    suspend fun addCard(@Body body: AddPaymentCardJson): JsonObject

    @POST("payment-cards/details")
    suspend fun finalizeCard(@Body body: AddPaymentCardFinalizeJson): JsonObject
}
