/*
 * Gson models for an address record, with each property read from a snake_case JSON key. The
 * required contact and location fields sit alongside optional, nullable extras: the pickup flag,
 * latitude, longitude and a nested pickup point.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class AddressJson(
    @SerializedName("id")
    val id: Long,
    @SerializedName("alias")
    val alias: String,
    @SerializedName("last_name")
    val lastName: String,
    @SerializedName("first_name")
    val firstName: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("full_address")
    val fullAddress: String,
    @SerializedName("city")
    val city: City,
    @SerializedName("country")
    val country: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("complement")
    val complement: String,
    @SerializedName("postal_code")
    val postalCode: PostalCode,
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("showable")
    val showable: Boolean,
    @SerializedName("is_pickup_point_address")
    val isPickupPoint: Boolean? = null,
    @SerializedName("latitude")
    val latitude: Double? = null,
    @SerializedName("longitude")
    val longitude: Double? = null,
    @SerializedName("pickup_point")
    val pickupPoint: PickupPoint? = null,
) {
    /**
     * Nested pickup-point object holding its own id and a pickup address that carries only
     * coordinates.
     */
    data class PickupPoint(
        @SerializedName("id")
        val id: Long,
        @SerializedName("pickup_address")
        val address: Address
    ) {
        /**
         * Coordinates arrive as a plain list of doubles, and this class fixes neither its size nor
         * its order.
         */
        data class Address(
            @SerializedName("coordinates")
            val coordinates: List<Double>
        )
    }
}
