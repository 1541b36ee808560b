/*
 * RecyclerView adapter driven by two properties: the products on offer and the list of selected
 * ids. Setting either one redraws every row. Each row binds the image, name and formatted price,
 * and chooses its button label and action by whether the id is in selected. The adapter never
 * changes selected itself; it reports taps to its ProductListener, and a new state only shows once
 * selected is set again.
 */
package app.core.account.secondary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvira.R
import com.norvira.data.api.json.BoxDetailJson
import com.norvira.utils.loadUrl

/** The secondary boxes on offer, each with its image, name, price and a select / unselect button. */
class ProductAdapter(private val listener: ProductListener) : RecyclerView.Adapter<ProductAdapter.Holder>() {
    /**
     * Callbacks by product id: the button reports select or unselect, and a tap anywhere on the
     * row also passes its image view.
     */
    interface ProductListener {
        fun onProductUnselected(productId: Long)
        fun onProductSelected(productId: Long)
        fun onProductClicked(secondaryId: Long, imageView: ImageView)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    var products: List<BoxDetailJson> = emptyList()
        set(value) { field = value; notifyDataSetChanged() }
    var selected: List<Long> = emptyList()
        set(value) { field = value; notifyDataSetChanged() }

    override fun getItemCount() = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_account_secondary_product, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val product = products[position]
        val view = holder.itemView
        val image = view.findViewById<ImageView>(R.id.item_account_secondary_product_image)
        image.loadUrl(product.imageUrl)
        view.findViewById<TextView>(R.id.item_account_secondary_product_title).text = product.name
        view.findViewById<TextView>(R.id.item_account_secondary_product_price).text = product.priceTtcFormatted
        // `in` on a List scans it linearly for each bound row.
        val isSelected = product.id in selected
        view.findViewById<Button>(R.id.item_account_secondary_product_button).apply {
            setText(if (isSelected) R.string.account_secondary_unselect else R.string.account_secondary_select)
            // isSelected is captured at bind time, so a tap reports the opposite of the state
            // shown. For example, a selected product's button calls onProductUnselected.
            setOnClickListener { if (isSelected) listener.onProductUnselected(product.id) else listener.onProductSelected(product.id) }
        }
        view.setOnClickListener { listener.onProductClicked(product.id, image) }
    }
}
