/*
 * Describes one stored payment card as Gson maps it from the API's JSON, with each Kotlin property
 * bound to a snake_case key through a field-targeted SerializedName.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

/**
 * Every property is non-null and has no default, and the expiry month and year come as strings
 * alongside an already formatted display expiry date.
 */
data class PaymentCardJson(
    @field:SerializedName("id")                          val id: Long,
    @field:SerializedName("current")                     val current: Boolean,
    @field:SerializedName("enabled")                     val enabled: Boolean,
    @field:SerializedName("showable")                    val showable: Boolean,
    @field:SerializedName("display_card_number")         val displayCardNumber: String,
    @field:SerializedName("display_card_expiry_date")    val displayCardExpiryDate: String,
    @field:SerializedName("expiry_month")                val expiryMonth: String,
    @field:SerializedName("expiry_year")                 val expiryYear: String,
    @field:SerializedName("holder")                      val holder: String,
    @field:SerializedName("last_digits")                 val lastDigits: String,
    @field:SerializedName("recurring_detail_reference")  val recurringDetailReference: String,
    @field:SerializedName("type")                        val type: String
)
