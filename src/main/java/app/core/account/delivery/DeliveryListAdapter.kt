/*
 * Shows a mixed list of header and address rows in a RecyclerView and reports taps back through a
 * listener interface. The list is always replaced whole: ListObserver pushes each new List<Any>
 * from LiveData into items, and the items setter redraws every row. The runtime class of each
 * element (Header or anything else) decides the row kind, and the view type is the ItemType
 * ordinal. The two comparators order AddressJson values, one by alias and one with the address
 * that DeliveryViewModel reports as selected first.
 */
package app.core.account.delivery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.norvira.R
import com.norvira.data.api.json.AddressJson

/** The account's addresses under a header that opens the time slot screen. */
class DeliveryListAdapter(private val listener: AddressListListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks for the taps the rows expose: the header's time slot button, and the edit and
     * remove buttons of each address row.
     */
    interface AddressListListener {
        fun onTimeSlotClick()
        fun onAddressEdit(addressData: AddressJson, isDefault: Boolean)
        fun onAddressListItemRemoved(addressId: Long)
    }

    enum class ItemType { ADDRESS_HEADER, ADDRESS_ITEM }

    data class Header(val type: ItemType, val id: Long, val isEmpty: Boolean)

    /**
     * One address row. isChecked shows the check mark and is passed to onAddressEdit as isDefault.
     * isLastItem hides the divider under the final row.
     */
    data class Item(val type: ItemType, val id: Long, val value: AddressJson, val isChecked: Boolean, val isLastItem: Boolean)

    var items: List<Any> = emptyList()
        set(value) {
            field = value
            /**
             * Any assignment, even of an equal list, redraws every row because no diff is
             * computed.
             */
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * Anything that is not a Header counts as an address row. For example, a Header at position 0
     * gives ADDRESS_HEADER.ordinal = 0, and an Item at position 1 gives 1.
     */
    override fun getItemViewType(position: Int) = (if (items[position] is Header) ItemType.ADDRESS_HEADER else ItemType.ADDRESS_ITEM).ordinal

    /**
     * The test against 0 relies on ADDRESS_HEADER being declared first in ItemType; reordering the
     * enum swaps the layouts. The holder is an empty anonymous subclass, so views are looked up
     * again on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            if (viewType == 0) R.layout.item_account_delivery_header else R.layout.item_account_delivery_address, parent, false)
    ) {}

    /**
     * Listeners are set again on every bind, so a recycled view always calls back with the item
     * now at its position. An element that is neither a Header nor an Item is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = items[position]) {
            is Header -> {
                view.findViewById<TextView>(R.id.account_delivery_header_title).setText(
                    if (item.isEmpty) R.string.account_delivery_no_address else R.string.account_delivery_addresses)
                view.findViewById<View>(R.id.account_delivery_header_time_slot).setOnClickListener { listener.onTimeSlotClick() }
            }
            is Item -> {
                view.findViewById<TextView>(R.id.account_delivery_item_alias).text = item.value.alias
                view.findViewById<TextView>(R.id.account_delivery_item_address).text = item.value.fullAddress
                view.findViewById<View>(R.id.account_delivery_item_checked).visibility = if (item.isChecked) View.VISIBLE else View.GONE
                view.findViewById<View>(R.id.account_delivery_item_divider).visibility = if (item.isLastItem) View.GONE else View.VISIBLE
                view.findViewById<View>(R.id.account_delivery_item_edit).setOnClickListener { listener.onAddressEdit(item.value, item.isChecked) }
                // Removal reports the row's own id field, which is set separately from the
                // AddressJson when the Item is built.
                view.findViewById<View>(R.id.account_delivery_item_remove).setOnClickListener { listener.onAddressListItemRemoved(item.id) }
            }
        }
    }
}

/**
 * Bridges a LiveData list to the adapter: each emission replaces the list and triggers a full
 * redraw.
 */
class ListObserver(private val adapter: DeliveryListAdapter) : Observer<List<Any>> {
    override fun onChanged(items: List<Any>) {
        adapter.items = items
    }
}

/** Alphabetical by alias. */
class AddressComparator : Comparator<AddressJson> {
    /**
     * Case is ignored, so "home" and "Home" compare as equal.
     */
    override fun compare(a: AddressJson, b: AddressJson) = a.alias.compareTo(b.alias, ignoreCase = true)
}

/** The delivery address first. */
class AddressListComparator(private val viewModel: DeliveryViewModel, items: MutableList<Any>) : Comparator<AddressJson> {
    /**
     * compareValues puts false before true, and b and a are swapped, so the address whose id
     * equals selectedId sorts first. All other addresses tie, so a stable sort keeps their order.
     * With no delivery address loaded, selectedId is null and no id matches it.
     */
    override fun compare(a: AddressJson, b: AddressJson) =
        compareValues(b.id == viewModel.selectedId(), a.id == viewModel.selectedId())
}
