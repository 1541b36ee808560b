/*
 * Address of a pickup point: id, alias, full text address and a PostalCode object, all required.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class DeliveryDetailPickupPointAddressJson(
    @SerializedName("id")
    val id: Long,
    @SerializedName("alias")
    val alias: String,
    @SerializedName("full_address")
    val fullAddress: String,
    @SerializedName("postal_code")
    val postalCode: PostalCode
)
