/*
 * Room entity for one delivery, indexed by delivery date, holding its state, time window, address,
 * lock date, edit flags and portion count.
 */
package com.norvira.data.db.entity.delivery

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * locked compares lockDate with the current time on each read, so it turns true once that moment
 * has passed. A null lockDate keeps it false.
 */
@Entity(tableName = "deliveries", indices = [Index("delivery_date")])
data class Delivery(
    @PrimaryKey @ColumnInfo(name = "delivery_id") val id: Long,
    @ColumnInfo(name = "state") val state: String,
    @ColumnInfo(name = "delivery_date") val date: Date?,
    @ColumnInfo(name = "delivery_start_hour") val startHour: Int,
    @ColumnInfo(name = "delivery_end_hour") val endHour: Int,
    @ColumnInfo(name = "address_id") val addressId: Long,
    @ColumnInfo(name = "lock_date") val lockDate: Date?,
    @ColumnInfo(name = "is_state_editable") val isStateEditable: Boolean,
    @ColumnInfo(name = "is_delivery_info_editable") val isDeliveryInfoEditable: Boolean,
    @ColumnInfo(name = "person_count") val portions: Int
) {
    /** Choices can no longer change once the lock date has passed. */
    val locked: Boolean get() = lockDate?.before(Date()) == true
}
