/*
 * Holds the outcome of a payment request as parsed by Gson; every field is nullable, so any key
 * may be missing from the response, and refusalReason is read from a camelCase key unlike the
 * rest.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class PaymentResponseJson(
    @field:SerializedName("success") val success: Boolean?,
    @field:SerializedName("redirect") val redirect: Boolean?,
    @field:SerializedName("result_code") val resultCode: String?,
    @field:SerializedName("psp_reference") val pspReference: String?,
    @field:SerializedName("url") val url: String?,
    @field:SerializedName("secure") val secure: Boolean?,
    @field:SerializedName("message") val message: String?,
    @field:SerializedName("refusalReason") val refusalReason: String?
)
