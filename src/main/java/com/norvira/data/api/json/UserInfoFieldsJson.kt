/*
 * User settings fields read from JSON; each is nullable, so a key missing from the response stays
 * null.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class UserInfoFieldsJson(
        @SerializedName("robots") val robots: String?,
        @SerializedName("mail_reminder") val mailReminder: Boolean?,
        @SerializedName("sms_reminder") val smsReminder: Boolean?,
        @SerializedName("civility") val civility: Int?
)
