/*
 * Wraps the pagination block read from the history response's "_meta" key.
 */
package com.norvira.data.api.json

import com.google.gson.annotations.SerializedName

data class HistoryMetaJson(
  @SerializedName("pagination") val pagination: PaginationJson
)
