/*
 * Reads the android entry of the app status response into AndroidStatus.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class AppStatusJson(
    @SerializedName("android") val androidStatus: AndroidStatus
)
