package app.core.data.api.model

/** How a box reaches the customer; [id] is the backend's transport type id. */
enum class DeliveryType(val id: Long) {
    SHIPPING(1), DRIVE(2), STORE_DELIVERY(3);

    companion object {
        /**
         * Null for any id no entry has, such as 4.
         */
        fun getById(id: Long): DeliveryType? = values().firstOrNull { it.id == id }
    }
}
