/*
 * Holds one order as Gson reads it from an API response. Each @SerializedName string is matched to
 * a JSON key and filled into a constructor property. Beyond the id and dates, it carries
 * per-section editability flags and price amounts stored as Float. Nested lists and types for
 * credit notes, vouchers, products and delivery details are each parsed by their own class.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Several properties are named differently from their keys, such as products for
 * subscription_order_details and lockDate for lock_date_display. So renaming a property does not
 * change the mapping, but changing the string does. Only additionalData and products are declared
 * nullable.
 */
data class OrderJson(
    @SerializedName("id")
    val id: Long,
    @SerializedName("additional_data")
    val additionalData: OrderAdditionalDataJson?,
    @SerializedName("state")
    val state: OrderState,
    @SerializedName("first")
    val isFirst: Boolean,
    @SerializedName("delivery_date")
    val deliveryDate: Date,
    @SerializedName("lock_date_display")
    val lockDate: Date,
    @SerializedName("is_locked")
    val isLocked: Boolean,
    @SerializedName("is_primary_box_detail_editable")
    val isPrimaryBoxDetailEditable: Boolean,
    @SerializedName("is_secondary_box_detail_list_editable")
    val isSecondaryBoxDetailListEditable: Boolean,
    @SerializedName("is_state_editable")
    val isStateEditable: Boolean,
    @SerializedName("is_delivery_info_editable")
    val isDeliveryInfoEditable: Boolean,
    @SerializedName("updated_at")
    val updatedDate: Date,
    @SerializedName("total_box_price_t_t_c")
    val totalBoxTtc: Float,
    @SerializedName("total_discount")
    val totalDiscount: Float,
    @SerializedName("delivery_charge_ttc")
    val deliveryChargeTtc: Float,
    @SerializedName("total_ttc")
    val totalPriceTtc: Float,
    @SerializedName("paid_price_ttc")
    val paidPriceTtc: Float,
    @SerializedName("credit_notes")
    val creditNotes: List<CreditNote>,
    @SerializedName("vouchers")
    val vouchers: List<VoucherJson>,
    @SerializedName("subscription_order_details")
    val products: List<ProductJson>?,
    @SerializedName("delivery_transport_type")
    val deliveryTransportType: DeliveryTransportType,
    @SerializedName("delivery_day")
    val deliveryDay: DeliveryDay,
    @SerializedName("delivery_time_slot")
    val deliveryTimeSlot: DeliveryTimeSlot,
    @SerializedName("delivery_address")
    val deliveryAddress: AddressJson,
    @SerializedName("showable")
    val showable: Boolean
)
