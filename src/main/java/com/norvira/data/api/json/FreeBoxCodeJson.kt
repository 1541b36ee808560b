/*
 * Gson wrapper around the freebox_code object, which is declared nullable.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class FreeBoxCodeJson(
    @SerializedName("freebox_code")
    val freeBoxCode: FreeBoxCodeValueJson?,
)
