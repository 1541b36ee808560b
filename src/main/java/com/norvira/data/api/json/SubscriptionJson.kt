/*
 * Describes one subscription as Gson reads it from the API: each @SerializedName maps a snake_case
 * key to a property, and nested enums and lists are read through their own types.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class SubscriptionJson(
        @SerializedName("id") val id: Long,
        @SerializedName("state") val state: SubscriptionState,
        @SerializedName("delivery_transport_type") val deliveryTransportType: DeliveryTransportType,
        @SerializedName("delivery_day") val deliveryDay: DeliveryDay,
        @SerializedName("delivery_time_slot") val deliveryTimeSlot: DeliveryTimeSlot,
        @SerializedName("credit_notes") val creditNotes: List<CreditNote>,
        @SerializedName("first") val isFirst: Boolean,
        @SerializedName("is_current_payment_card_valid") val isCurrentPaymentCardValid: Boolean,
        @SerializedName("has_valid_payment_cards") val isValidPaymentCardExist: Boolean,
        @SerializedName("subscription_details") val subscriptionDetails: List<SubscriptionDetail>
)
