/*
 * Retrofit endpoints for deliveries and the products in them, each path resolved against the base
 * URL of the Retrofit instance that builds the interface. Calls that return a body type throw when
 * the server answers with an error status. updateSubscription instead returns the raw Response, so
 * its caller checks isSuccessful itself.
 */
package com.norvira.data.api

import com.google.gson.annotations.SerializedName
import com.norvira.data.api.json.ArticleJson
import com.norvira.data.api.json.BoxDetailJson
import com.norvira.data.api.json.BoxWeekDetailJson
import com.norvira.data.api.json.HistoryJson
import com.norvira.data.api.json.MasterRecipeJson
import com.norvira.data.api.json.PlanningJson
import com.norvira.data.api.json.SubscriptionOrderJson
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** Deliveries (subscription orders): content, planning, changes, products and history. */
interface DeliveriesApi {
    /** A new quantity of one product ("recipe", "article" or "secondary") of a delivery. */
    data class ProductChange(@SerializedName("type") val type: String, @SerializedName("id") val id: Long, @SerializedName("quantity") val quantity: Int)

    /**
     * loadProduct keeps only the subscriptionOrder of this answer.
     */
    @GET("orders/{id}")
    suspend fun order(@Path("id") id: Long): SubscriptionOrderJson

    @GET("orders/{id}/planning")
    suspend fun planning(@Path("id") id: Long): PlanningJson

    /**
     * DeliveryProductViewModel sends a one-item list whose type is the lowercase ProductType name,
     * such as "secondary", and stores the answer's subscriptionOrder.
     */
    @PUT("orders/{id}/products")
    suspend fun updateProducts(@Path("id") id: Long, @Body changes: List<ProductChange>): SubscriptionOrderJson

    /**
     * The map is sent as a flat JSON object, one member per entry.
     */
    @PUT("orders/{id}/state")
    suspend fun updateState(@Path("id") id: Long, @Body state: Map<String, String>): SubscriptionOrderJson

    @PUT("orders/{id}/portions")
    suspend fun updatePortions(@Path("id") id: Long, @Body portions: Map<String, Int>): SubscriptionOrderJson

    @GET("master_recipes/{id}")
    suspend fun recipe(@Path("id") id: Long): MasterRecipeJson

    @GET("box_week_details/{id}")
    suspend fun boxWeekDetail(@Path("id") id: Long): BoxWeekDetailJson

    @GET("box_details/{id}")
    suspend fun boxDetail(@Path("id") id: Long): BoxDetailJson

    @GET("articles/{id}")
    suspend fun article(@Path("id") id: Long): ArticleJson

    /** Adds the box detail to the subscription's deliveries (enabled) or takes it out. */
    @PUT("subscription/secondary_boxes/{id}")
    suspend fun updateSubscription(@Path("id") boxDetailId: Long, @Body enabled: Map<String, Boolean>): Response<Unit>

    /**
     * offset and limit go in the query string, as in subscriptions/7/orders?offset=20&limit=10.
     */
    @GET("subscriptions/{id}/orders")
    suspend fun history(@Path("id") subscriptionId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): HistoryJson
}
