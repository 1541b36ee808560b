/*
 * Gson reads one "state" field of extra week-detail data into BoxWeekDetailState.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class BoxWeekDetailAdditionalDataJson(
    @SerializedName("state") val state: BoxWeekDetailState,
)
