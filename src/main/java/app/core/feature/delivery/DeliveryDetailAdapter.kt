/*
 * Renders one delivery's detail screen as a flat list of four row kinds. Each row is bound from an
 * immutable Item, and every user action goes to the Listener; the adapter never changes the data
 * itself. The caller submits whole lists, and Diff pairs old and new rows by view type and id,
 * then rebinds only those whose fields differ. A ViewType's ordinal is the RecyclerView view type,
 * and the same ordinal indexes back into the enum to pick the layout.
 */
package app.core.feature.delivery

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.data.remote.model.delivery.DeliveryDetail
import app.core.feature.delivery.DeliveryDetailViewModel.Product
import com.google.android.material.switchmaterial.SwitchMaterial
import com.norvira.R

/** The delivery header, the "not yet available" header, and per category its header and its products. */
class DeliveryDetailAdapter(private val listener: Listener) : ListAdapter<DeliveryDetailAdapter.Item, DeliveryDetailAdapter.Holder>(Diff) {
    /**
     * Callbacks for the screen. The adapter works out the requested value first, such as a state
     * name or a portion count one above or below, and passes only that value.
     */
    interface Listener {
        fun updateDeliveryState(newState: String)
        fun onItemDelete(product: Product)
        fun onItemAdd(product: Product)
        fun onItemClicked(product: Product, imageView: ImageView)
        fun changeDeliveryTimeSlot(addressId: Long)
        fun onPortionsSelected(portions: Int)
    }

    /**
     * getItemViewType and onCreateViewHolder both go through the ordinal, so the entry order stays
     * consistent whatever it is.
     */
    enum class ViewType(val layout: Int) {
        DELIVERY_HEADER(R.layout.item_delivery_detail_header),
        NOT_YET_AVAILABLE_HEADER(R.layout.item_delivery_detail_not_available),
        CATEGORY_HEADER(R.layout.item_delivery_detail_category),
        CATEGORY_ITEM(R.layout.item_delivery_detail_product)
    }

    /**
     * The id only has to be unique within its view type, because Diff compares both.
     */
    abstract class Item(val viewType: ViewType, val id: Long)

    data class DeliveryHeaderItem(val type: ViewType, val itemId: Long, val delivery: DeliveryDetail) : Item(type, itemId)

    data class NotAvailableItem(val type: ViewType, val itemId: Long) : Item(type, itemId)

    /**
     * locked disables both portion buttons. minPortionKey and maxPortionKey bound portions: with
     * portions 2, minimum 2 and maximum 4, only the plus button is enabled.
     */
    data class CategoryHeaderItem(
        val type: ViewType, val itemId: Long, val name: String, val selectedQuantity: Int, val portions: Int,
        val minPortionKey: Int, val maxPortionKey: Int, val hasRecipe: Boolean, val locked: Boolean
    ) : Item(type, itemId)

    /**
     * canAdd and canRemove are decided by whoever builds the item; the row only uses them to
     * enable its buttons.
     */
    data class ProductItem(
        val type: ViewType, val itemId: Long, val product: Product, val quantity: Int, val alternate: Boolean, val highlighted: Boolean,
        val label: String, val included: Boolean, val canAdd: Boolean, val canRemove: Boolean
    ) : Item(type, itemId)

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    object Diff : DiffUtil.ItemCallback<Item>() {
        /**
         * Two rows count as the same when kind and id match, even if their contents changed;
         * areContentsTheSame then decides whether to rebind.
         */
        override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.viewType == newItem.viewType && oldItem.id == newItem.id
        /**
         * Data class equality over every field, so any change, such as a quantity or a flag,
         * triggers a rebind.
         */
        override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem == newItem
    }

    override fun getItemViewType(position: Int) = getItem(position).viewType.ordinal

    /**
     * viewType is the ordinal returned by getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(ViewType.values()[viewType].layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val view = holder.itemView
        val context = view.context
        when (val item = getItem(position)) {
            is DeliveryHeaderItem -> {
                val info = item.delivery.info
                // The resource string serves as a format pattern filled with the start hour and
                // the end hour.
                view.findViewById<TextView>(R.id.delivery_detail_header_time_slot).text =
                    context.getString(R.string.delivery_detail_delivery_hour).format(info.startHour, info.endHour)
                view.findViewById<View>(R.id.delivery_detail_header_change_time_slot).apply {
                    isVisible = info.isDeliveryInfoEditable
                    setOnClickListener { listener.changeDeliveryTimeSlot(info.addressId) }
                }
                view.findViewById<SwitchMaterial>(R.id.delivery_detail_header_state).apply {
                    // The listener is removed before isChecked is set, so restoring the stored
                    // state on a recycled view does not call updateDeliveryState.
                    setOnCheckedChangeListener(null)
                    // Any state other than SUSPENDED shows the switch as on. A toggle only ever
                    // sends PLANNED or SUSPENDED.
                    isChecked = info.state != "SUSPENDED"
                    isEnabled = info.isStateEditable
                    setOnCheckedChangeListener { _, checked -> listener.updateDeliveryState(if (checked) "PLANNED" else "SUSPENDED") }
                }
            }
            is NotAvailableItem -> Unit
            is CategoryHeaderItem -> {
                view.findViewById<TextView>(R.id.delivery_detail_category_name).text = item.name
                view.findViewById<TextView>(R.id.delivery_detail_category_count).text = item.selectedQuantity.toString()
                view.findViewById<View>(R.id.delivery_detail_category_portions).isVisible = item.hasRecipe
                // portions picks the plural form and is also the number formatted into it.
                view.findViewById<TextView>(R.id.delivery_detail_category_portions_count).text =
                    context.resources.getQuantityString(R.plurals.delivery_detail_portions, item.portions, item.portions)
                view.findViewById<View>(R.id.delivery_detail_category_portions_less).apply {
                    // Minus asks for portions - 1 and is enabled only above the minimum and while
                    // not locked. For example, portions 3 with a minimum of 2 is enabled and asks
                    // for 2.
                    isEnabled = !item.locked && item.portions > item.minPortionKey
                    setOnClickListener { listener.onPortionsSelected(item.portions - 1) }
                }
                view.findViewById<View>(R.id.delivery_detail_category_portions_more).apply {
                    isEnabled = !item.locked && item.portions < item.maxPortionKey
                    setOnClickListener { listener.onPortionsSelected(item.portions + 1) }
                }
            }
            is ProductItem -> {
                // Highlight wins over the alternating colour. A colour is set on every bind, so a
                // recycled row never keeps its previous one.
                view.setBackgroundColor(if (item.highlighted) context.getColor(R.color.delivery_highlight) else if (item.alternate) context.getColor(R.color.delivery_alternate) else Color.TRANSPARENT)
                val image = view.findViewById<ImageView>(R.id.delivery_detail_product_image)
                view.findViewById<TextView>(R.id.delivery_detail_product_name).text = item.product.name
                view.findViewById<TextView>(R.id.delivery_detail_product_label).apply {
                    // The included text replaces the label, and the label view hides when the
                    // resulting text is empty.
                    text = if (item.included) context.getString(R.string.delivery_detail_included) else item.label
                    isVisible = text.isNotEmpty()
                }
                view.findViewById<TextView>(R.id.delivery_detail_product_quantity).apply {
                    text = item.quantity.toString()
                    isVisible = item.quantity > 0
                }
                view.findViewById<View>(R.id.delivery_detail_product_add).apply {
                    isEnabled = item.canAdd
                    setOnClickListener { listener.onItemAdd(item.product) }
                }
                view.findViewById<View>(R.id.delivery_detail_product_remove).apply {
                    // The remove button shows only when the quantity badge does.
                    isVisible = item.quantity > 0
                    isEnabled = item.canRemove
                    setOnClickListener { listener.onItemDelete(item.product) }
                }
                // A tap on the row reports the product together with its image view.
                view.setOnClickListener { listener.onItemClicked(item.product, image) }
            }
        }
    }
}
