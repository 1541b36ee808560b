/*
 * Holds one customer record as Gson reads it from JSON, each field bound to its snake_case key by
 * SerializedName; id, state and email are typed non-null, the rest nullable.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class CustomerJson(
    @SerializedName("id")
    val id: Long,
    @SerializedName("state")
    val state: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("first_name")
    val firstName: String?,
    @SerializedName("last_name")
    val lastName: String?,
    @SerializedName("birthday")
    val birthday: String?,
    @SerializedName("newsletter")
    val newsletter: Boolean?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("user_info_fields")
    val userInfoFields: UserInfoFieldsJson?
)
