/*
 * Wraps the order object that the API returns under the key subscription_order.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class SubscriptionOrderJson(
        @SerializedName("subscription_order") val subscriptionOrder: OrderJson
)
