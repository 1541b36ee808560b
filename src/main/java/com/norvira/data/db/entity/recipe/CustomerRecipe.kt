package com.norvira.data.db.entity.recipe

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/** A recipe the customer received in a delivery. */
@Entity(tableName = "customer_recipes", indices = [Index("delivery_date")])
data class CustomerRecipe(
    @PrimaryKey @ColumnInfo(name = "recipe_id") val id: Long,
    @ColumnInfo(name = "delivery_id") val deliveryId: Long,
    @ColumnInfo(name = "title") val title: String,
    @ColumnInfo(name = "image_url") val imageUrl: String,
    @ColumnInfo(name = "delivery_date") val deliveryDate: Date?,
    @ColumnInfo(name = "user_rating") val userRating: Int
)
