package com.norvira.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A banner of the app's home, as the server sent it. */
@Entity(tableName = "banners", indices = [Index("banner_type")])
data class Banner(
    @PrimaryKey @ColumnInfo(name = "banner_id") val id: Long,
    @ColumnInfo(name = "banner_type") val type: String,
    @ColumnInfo(name = "title") val title: String,
    @ColumnInfo(name = "description") val description: String,
    @ColumnInfo(name = "image_url") val imageUrl: String?,
    @ColumnInfo(name = "position") val position: Int?,
    @ColumnInfo(name = "button_text") val buttonText: String?,
    @ColumnInfo(name = "button_target") val buttonTarget: String?
)
