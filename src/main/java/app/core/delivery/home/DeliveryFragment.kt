/*
 * Lists the deliveries stored in Room from the start of today on, one line of text per delivery,
 * and marks the one named by the account's card state as current. Tapping a line opens that
 * delivery's detail. The adapter and the click listener are rebuilt together each time the stored
 * deliveries change.
 */
package app.core.delivery.home

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.core.data.AccountPaymentViewModel
import com.norvira.R
import com.norvira.data.db.AppDatabase
import com.norvira.delivery.detail.DeliveryDetailActivity
import org.koin.android.ext.android.inject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The delivery tab: the current and coming deliveries stored by the app flow, each opening its detail. */
class DeliveryFragment : Fragment(R.layout.fragment_delivery) {
    private val store: AccountPaymentViewModel by inject()
    private val database: AppDatabase by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<ListView>(R.id.delivery_list)
        list.emptyView = view.findViewById(R.id.delivery_empty)
        // Today at 00:00:00 in the default time zone, the date passed to the delivery query.
        val today = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }
        // Full weekday name, day number, full month name and year, always in French. A delivery
        // with no date passes null to the string instead.
        val format = SimpleDateFormat("EEEE d MMMM yyyy", Locale.FRENCH)
        database.deliveryDao.getDeliveries(today.time).observe(viewLifecycleOwner) { deliveries ->
            val current = store.cardState.value?.currentDeliveryId
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, deliveries.map {
                getString(
                    if (it.id == current) R.string.delivery_item_current else R.string.delivery_item,
                    it.date?.let(format::format), it.startHour, it.endHour
                )
            })
            // The listener captures this emission's list, so a clicked position always matches the
            // adapter built just above.
            list.setOnItemClickListener { _, _, position, _ ->
                startActivity(DeliveryDetailActivity.newIntent(requireContext(), deliveries[position].id))
            }
        }
    }
}
