/*
 * Gson model of client display and browser details, nested as browserInfo in
 * AddPaymentCardPaymentJson.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * colorDepth and the screen sizes serialize as JSON numbers, javaEnabled as a boolean.
 */
data class AddPaymentCardPaymentBrowserInfoJson(
    @SerializedName("acceptHeader") val acceptHeader: String,
    @SerializedName("colorDepth") val colorDepth: Int,
    @SerializedName("language") val language: String,
    @SerializedName("javaEnabled") val javaEnabled: Boolean,
    @SerializedName("screenHeight") val screenHeight: Int,
    @SerializedName("screenWidth") val screenWidth: Int,
    @SerializedName("userAgent") val userAgent: String
)
