/*
 * Shows past deliveries and asks for more as the user nears the end. Binding any of the last three
 * rows, after a page load succeeded, sends on nextPageWanted, and pages arrive through append. The
 * channel is conflated, so it holds at most one pending request and several bound rows count as
 * one ask. withFooter sets HistoryFooterAdapter after this adapter, and it shows a loading row or
 * a retry row from its own state.
 */
package app.core.features.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.data.ResourceStatus
import com.norvira.R
import com.norvira.data.api.json.OrderJson
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The past deliveries, one page after the other: binding one of the last rows asks for the next page.
 * [loadState] is the state of the page being loaded, null once every page is in.
 */
class HistoryAdapter(private val listener: HistoryAdapterListener) : RecyclerView.Adapter<HistoryAdapter.Holder>() {
    interface HistoryAdapterListener {
        fun openDeliverySummary(deliveryId: Long)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private val orders = ArrayList<OrderJson>()
    private val dateFormat = SimpleDateFormat("EEEE d MMMM yyyy", Locale.FRANCE)
    /**
     * Starts as LOADING, so no row asks for more until SUCCESS is set.
     */
    val loadState = MutableStateFlow<ResourceStatus?>(ResourceStatus.LOADING)
    val nextPageWanted = Channel<Unit>(Channel.CONFLATED)
    var footer: HistoryFooterAdapter? = null

    fun retry() {
        // trySend on a conflated channel does not suspend; a new request replaces any one not yet
        // read.
        nextPageWanted.trySend(Unit)
    }

    fun append(page: List<OrderJson>) {
        orders.addAll(page)
        // The inserted range starts at the old size: with 10 rows held, a page of 10 inserts rows
        // 10 to 19.
        notifyItemRangeInserted(orders.size - page.size, page.size)
    }

    fun withFooter(footer: HistoryFooterAdapter): RecyclerView.Adapter<*> {
        this.footer = footer
        return ConcatAdapter(this, footer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_delivery_history, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val order = orders[position]
        holder.itemView.findViewById<TextView>(R.id.delivery_history_item_date).text =
            dateFormat.format(order.deliveryDate).replaceFirstChar { it.titlecase(Locale.FRANCE) }
        holder.itemView.findViewById<TextView>(R.id.delivery_history_item_price).text =
            String.format(Locale.FRANCE, "%.2f €", order.totalPriceTtc)
        holder.itemView.setOnClickListener { listener.openDeliverySummary(order.id) }
        // With 20 rows, positions 17, 18 and 19 ask. The request is posted so it is sent after the
        // bind rather than during it.
        if (position >= orders.size - 3 && loadState.value == ResourceStatus.SUCCESS) holder.itemView.post { retry() }
    }

    override fun getItemCount() = orders.size
}

/** The footer under the list: a spinner while a further page loads, a retry button when it failed. */
class HistoryFooterAdapter(private val retry: HistoryRetryCallback) : RecyclerView.Adapter<HistoryAdapter.Holder>() {
    var state: ResourceStatus? = null
        set(value) {
            field = value
            // The whole footer is refreshed because its row count switches between 0 and 1.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HistoryAdapter.Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_delivery_history_footer, parent, false))

    override fun onBindViewHolder(holder: HistoryAdapter.Holder, position: Int) {
        holder.itemView.findViewById<View>(R.id.delivery_history_footer_loading).visibility =
            if (state == ResourceStatus.LOADING) View.VISIBLE else View.GONE
        holder.itemView.findViewById<View>(R.id.delivery_history_footer_retry).apply {
            visibility = if (state == ResourceStatus.ERROR) View.VISIBLE else View.GONE
            setOnClickListener { retry.invoke() }
        }
    }

    /**
     * One row while loading or after a failure; SUCCESS and null show nothing.
     */
    override fun getItemCount() = if (state == ResourceStatus.LOADING || state == ResourceStatus.ERROR) 1 else 0
}
