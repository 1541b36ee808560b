/*
 * Gson model of a history response: the orders plus pagination metadata under "_meta".
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class HistoryJson(
  @SerializedName("subscriptionOrders") val subscriptionOrders: List<OrderJson>,
  @SerializedName("_meta") val meta: HistoryMetaJson
)
