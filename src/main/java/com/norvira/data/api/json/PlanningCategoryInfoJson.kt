/*
 * Holds the display name of a planning category read from JSON.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class PlanningCategoryInfoJson(
    @field:SerializedName("name")                val name: String
)
