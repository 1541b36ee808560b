/*
 * Wraps the box detail object found under the box_detail JSON key.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class SubscriptionDetail(
    @SerializedName("box_detail")
    val boxDetail: BoxDetailJson,
)
