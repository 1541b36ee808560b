/*
 * Retrofit endpoints for the customer's addresses, the days a box can be delivered, pickup points
 * near a location, and where and when boxes go, for the subscription or for one order. Reads
 * return the parsed body and throw on an error status. The delete and save calls return the raw
 * Response, so their callers check isSuccessful themselves. The same DeliverySettings body serves
 * both saveDeliverySettings and saveOrderTimeSlot.
 */
package com.norvira.data.api

import com.google.gson.annotations.SerializedName
import com.norvira.data.api.json.AddressJson
import com.norvira.data.api.json.DeliveryDetailJson
import com.norvira.data.api.json.DeliveryDetailsDay
import com.norvira.data.api.json.OrderJson
import com.norvira.data.api.json.PickupPointsResponse
import core.app.data.request.AddressRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** Customer addresses, delivery days and time slots, pickup points and delivery settings. */
interface DeliveryApi {
    /**
     * Wraps the list because the days answer is an object holding it under delivery_days.
     */
    data class DeliveryDays(@SerializedName("delivery_days") val deliveryDays: List<DeliveryDetailsDay>)

    /** Where and when boxes are delivered: for the subscription, or for one delivery. */
    data class DeliverySettings(
        @SerializedName("pickup_point_id") val pickupPointId: Long,
        @SerializedName("postal_code") val postalCode: String,
        @SerializedName("transport_type_id") val transportTypeId: Long,
        @SerializedName("address_id") val addressId: Long,
        @SerializedName("day_id") val dayId: Long,
        @SerializedName("time_slot_id") val timeSlotId: Long
    )

    @GET("customer/addresses")
    suspend fun addresses(): List<AddressJson>

    @GET("customer/addresses/{id}")
    suspend fun address(@Path("id") id: Long): AddressJson

    @POST("customer/addresses")
    suspend fun addAddress(@Body request: AddressRequest): AddressJson

    @PUT("customer/addresses/{id}")
    suspend fun updateAddress(@Path("id") id: Long, @Body request: AddressRequest): AddressJson

    @DELETE("customer/addresses/{id}")
    suspend fun deleteAddress(@Path("id") id: Long): Response<Unit>

    /**
     * All three values are required and sent in the query string, as in
     * delivery/days?transport_type_id=2&postal_code=1000&pickup_point_id=5.
     */
    @GET("delivery/days")
    suspend fun days(
        @Query("transport_type_id") transportTypeId: Long,
        @Query("postal_code") postalCode: String,
        @Query("pickup_point_id") pickupPointId: Long
    ): DeliveryDays

    /**
     * Latitude and longitude go in the query string as plain doubles.
     */
    @GET("pickup-points")
    suspend fun pickupPoints(@Query("latitude") latitude: Double, @Query("longitude") longitude: Double): PickupPointsResponse

    @GET("subscription/delivery")
    suspend fun deliverySettings(): DeliveryDetailJson

    @PUT("subscription/delivery")
    suspend fun saveDeliverySettings(@Body settings: DeliverySettings): Response<Unit>

    @GET("delivery/orders/{id}")
    suspend fun order(@Path("id") id: Long): OrderJson

    /**
     * The map is sent as a JSON object of long values, one member per entry.
     */
    @PUT("delivery/orders/{id}/address")
    suspend fun saveOrderAddress(@Path("id") id: Long, @Body address: Map<String, Long>): Response<Unit>

    @PUT("delivery/orders/{id}/time-slot")
    suspend fun saveOrderTimeSlot(@Path("id") id: Long, @Body settings: DeliverySettings): Response<Unit>
}
