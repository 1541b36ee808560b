/*
 * Describes a planning category from JSON with its id, position, nested display info and product
 * list; the Kotlin names info and products differ from their longer JSON keys.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class PlanningCategoryJson(
    @field:SerializedName("id")                              val id: Long,
    @field:SerializedName("position")                        val position: Int,
    @field:SerializedName("delivery_display_category")       val info: PlanningCategoryInfoJson,
    @field:SerializedName("planning_delivery_display_category_products")
                                                val products: List<PlanningCategoryProductJson>
)
