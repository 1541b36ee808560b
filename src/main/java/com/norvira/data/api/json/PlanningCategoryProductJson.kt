/*
 * Wraps one category entry: its position and id, the nested item under the object key, plus
 * object_id and object_class.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class PlanningCategoryProductJson(
    @SerializedName("position")
    val position: Int,
    @SerializedName("id")
    val id: Long,
    @SerializedName("object")
    val product: PlanningCategoryObjectJson,
    @SerializedName("object_id")
    val objectId: Long,
    @SerializedName("object_class")
    val objectClass: String
)
