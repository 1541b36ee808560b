package com.norvira.data.api.json

import java.util.Locale

/**
 * Builds one display line: street, postal code, then city in French upper case.
 */
fun PickupPoint.fullAddress(): String {
    val address = with(delivery.postalAddress) {
        "$address $postalCode ${city.uppercase(Locale.FRANCE)}"
    }

    return address
}
