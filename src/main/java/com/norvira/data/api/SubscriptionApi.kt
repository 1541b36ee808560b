/*
 * Retrofit endpoints for one subscription, addressed by its id in the path, and for the catalogue
 * of main and secondary boxes. Reads return the parsed body and throw on an error status.
 * addVoucher, cancel and changePrimary return the raw Response, so the caller checks isSuccessful
 * itself and, for addVoucher, reads the VoucherJson body.
 */
package com.norvira.data.api

import app.core.ui.primary.AccountPrimaryViewModel
import com.google.gson.annotations.SerializedName
import com.norvira.data.api.json.BoxDetailJson
import com.norvira.data.api.json.OrderAdditionalDataJson
import com.norvira.data.api.json.SubscriptionJson
import com.norvira.data.api.json.VoucherJson
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** Subscription centre: its boxes, secondaries, vouchers and total; main box options and prices. */
interface SubscriptionApi {
    /**
     * startDate may be null, and the shared Gson instance does not serialize nulls, so the field
     * is then left out of the body.
     */
    data class PrimaryChange(@SerializedName("box_detail_id") val boxDetailId: Long, @SerializedName("start_date") val startDate: String?)
    data class Selection(@SerializedName("box_detail_ids") val boxDetailIds: List<Long>)
    data class VoucherCode(@SerializedName("code") val code: String)

    @GET("subscription/{id}")
    suspend fun subscription(@Path("id") id: Long): SubscriptionJson

    @GET("subscription/{id}/total")
    suspend fun total(@Path("id") id: Long): OrderAdditionalDataJson

    @GET("subscription/{id}/secondaries")
    suspend fun secondaries(@Path("id") id: Long): List<BoxDetailJson>

    /**
     * Sends the whole selection as box_detail_ids and answers with a list of box details.
     */
    @PUT("subscription/{id}/secondaries")
    suspend fun saveSecondaries(@Path("id") id: Long, @Body selection: Selection): List<BoxDetailJson>

    @POST("subscription/{id}/vouchers")
    suspend fun addVoucher(@Path("id") id: Long, @Body code: VoucherCode): Response<VoucherJson>

    @POST("subscription/{id}/cancel")
    suspend fun cancel(@Path("id") id: Long): Response<Unit>

    @PUT("subscription/{id}/primary")
    suspend fun changePrimary(@Path("id") id: Long, @Body change: PrimaryChange): Response<Unit>

    @GET("boxes/primary/options")
    suspend fun primaryOptions(): List<AccountPrimaryViewModel.Option>

    @GET("boxes/primary/prices")
    suspend fun primaryPrices(): List<AccountPrimaryViewModel.Price>

    @GET("boxes/secondary")
    suspend fun secondaryProducts(): List<BoxDetailJson>
}
