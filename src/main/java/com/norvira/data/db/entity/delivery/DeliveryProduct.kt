package com.norvira.data.db.entity.delivery

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/** One product ("recipe", "secondary" or "article") chosen in a delivery. */
@Entity(tableName = "deliveries_products", primaryKeys = ["product_id", "product_type", "delivery_id"], indices = [Index("delivery_id")])
data class DeliveryProduct(
    @ColumnInfo(name = "product_id") val id: Long,
    @ColumnInfo(name = "product_type") val type: String,
    @ColumnInfo(name = "delivery_id") val deliveryId: Long,
    @ColumnInfo(name = "image_url") val imageUrl: String,
    @ColumnInfo(name = "quantity") val quantity: Int
)
