package app.core.data.remote.model.delivery

import androidx.room.Embedded
import androidx.room.Relation
import com.norvira.data.db.entity.delivery.Delivery
import com.norvira.data.db.entity.delivery.DeliveryProduct

/** A stored delivery with its products, as DeliveryDao reads it. */
data class DeliveryDetail(
    @Embedded val info: Delivery,
    @Relation(parentColumn = "delivery_id", entityColumn = "delivery_id") val products: List<DeliveryProduct>
)
