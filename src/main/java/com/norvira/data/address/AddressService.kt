package com.norvira.data.address

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Finds addresses for the address field through the backend's address search.
 */
class AddressService(retrofit: Retrofit) {

    /**
     * An error status gives a null body and network errors are caught. Both end as an empty list,
     * and findPlace then returns null.
     */
    interface Api {
        @GET("places/autocomplete")
        fun autocomplete(@Query("input") input: String): Call<List<Place>>
    }

    private val api = retrofit.create(Api::class.java)

    /** Blocking: the places matching the text, or none when the search fails. */
    fun queryAutoComplete(query: String): List<Place> =
        runCatching { api.autocomplete(query).execute().body() }.getOrNull().orEmpty()

    /** Blocking: the best match of an address text, with its position. */
    fun findPlace(query: String): Place? = queryAutoComplete(query).firstOrNull()
}
