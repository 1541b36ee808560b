/*
 * Lists the customer's addresses that can take a home delivery. A tap saves the chosen one on the
 * delivery named in the intent and returns RESULT_OK. Both the load and the save run in a
 * main-thread scope that onDestroy cancels.
 */
package com.norvira.account.delivery

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.norvira.R
import com.norvira.data.api.DeliveryApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/** Changes the address of the delivery "extraDeliveryId": a tap on an address saves it and returns RESULT_OK. */
class AccountDeliveryAddressListActivity : AppCompatActivity() {
    private val api: DeliveryApi by inject()
    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        setContentView(list)
        // Without the extra, the id falls back to 0, which is then sent as it is.
        val deliveryId = intent.getLongExtra("extraDeliveryId", 0)
        scope.launch {
            // isPickupPoint is compared to true, so a null flag counts as a plain address. A
            // failed request gives an empty list and an empty screen with no error.
            val addresses = runCatching { api.addresses().filter { it.enabled && it.showable && it.isPickupPoint != true } }.getOrDefault(emptyList())
            list.adapter = ArrayAdapter(this@AccountDeliveryAddressListActivity, android.R.layout.simple_list_item_1, addresses.map { "${it.alias} - ${it.fullAddress}" })
            // position indexes the same filtered list the adapter shows, so a tap on row 2 saves
            // addresses[2].
            list.setOnItemClickListener { _, _, position, _ ->
                scope.launch {
                    // A thrown exception and a non-2xx reply both end in the toast, and the screen
                    // stays open for another try.
                    if (runCatching { api.saveOrderAddress(deliveryId, mapOf("address_id" to addresses[position].id)).isSuccessful }.getOrDefault(false)) {
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        Toast.makeText(this@AccountDeliveryAddressListActivity, R.string.error_try_again, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancelling stops pending calls before they can touch the destroyed activity.
        scope.cancel()
        super.onDestroy()
    }
}
