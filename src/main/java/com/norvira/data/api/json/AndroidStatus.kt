/*
 * Android status payload: two boolean block flags and an integer current version code, read from
 * snake_case JSON keys.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class AndroidStatus(
    @SerializedName("should_block_current")
    val shouldBlockCurrent: Boolean,
    @SerializedName("should_block_all_previous")
    val shouldBlockAllPrevious: Boolean,
    @SerializedName("current_version_code")
    val currentVersionCode: Int,
)
