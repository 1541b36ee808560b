/*
 * Address autocomplete field: text typed into it goes to AddressFilter, which asks AddressService
 * for matching places off the main thread and then fills AddressAdapter with the results. When
 * nothing matches, the adapter gets one placeholder Place holding the no-match text, and
 * resultCount keeps that row disabled. The init block wires the adapter together with the click,
 * focus and text-watcher handlers. The selected Place lives in addressSelected and is carried
 * across state saves inside a Bundle.
 */
package com.norvira.helper

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.norvira.R
import com.norvira.data.address.AddressService
import com.norvira.data.address.Place
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class AddressAutoCompleteEditText(context: Context, attributeSet: AttributeSet?) :
    AppCompatAutoCompleteTextView(context, attributeSet, R.attr.autoCompleteTextViewStyle),
    KoinComponent {

    /**
     * Address Service is only created the first time it is used
     */
    private val addressAutoCompleteService: AddressService by inject()

    /**
     * It queries Google Place API to return the list of addresses which
     * match the user text constraint.
     */
    inner class AddressFilter(private val adapter: ArrayAdapter<Place>) : Filter() {

        // Number of places from the last publish; zero means the only row is the no-match
        // placeholder.
        var resultCount: Int = 0

        // Puts the picked Place's name into the text field; any non-Place value falls back to the
        // default conversion.
        override fun convertResultToString(resultValue: Any?): CharSequence {
            return (resultValue as? Place)?.name ?: super.convertResultToString(resultValue)
        }

        // Android runs performFiltering on a worker thread, so the service query stays off the UI
        // thread; a null constraint yields an empty list with count 0.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val result = FilterResults()

            Log.d("performFiltering", "$constraint + Thread: ${Thread.currentThread().id}")

            val predictions: List<Place> = if (constraint != null) {
                addressAutoCompleteService.queryAutoComplete(constraint.toString())
            } else {
                emptyList()
            }

            result.values = predictions
            result.count = predictions.size
            Log.d("performFiltering", "Finish")
            return result
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            Log.d("publishResults", "$constraint")
            // Auto-notify is turned off so that clear and add produce a single
            // notifyDataSetChanged at the end.
            adapter.setNotifyOnChange(false)
            adapter.clear()
            // Null results or null values both leave addresses null, so resultCount becomes 0.
            val addresses = results?.let { it.values as Collection<Place>? }
            resultCount = addresses?.size ?: 0

            // E.g. three places give resultCount 3 and three rows; none gives resultCount 0 and
            // one placeholder row whose id is empty.
            if (addresses.isNullOrEmpty()) {

                val string = context.getString(R.string.autocomplete_no_matching)
                adapter.add(
                    Place(name = string, id = "")
                )
            } else {
                adapter.addAll(addresses)
            }

            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Adapter used by the Autocomplete
     * It uses a handmade filter AddressFilter()
     */
    inner class AddressAdapter(context: Context) :
        ArrayAdapter<Place>(context, 0) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // The inflated layout's root must be a TextView because of the cast below.
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(
                R.layout.address_dropdown_item,
                parent,
                false
            )
            (view as TextView).text = getItem(position)?.name
            return view
        }

        /**
         * One filter per adapter, so the resultCount read in isEnabled is the one that
         * publishResults last wrote.
         */
        private val filter = AddressFilter(this)

        override fun getFilter(): Filter = filter

        override fun isEnabled(position: Int): Boolean {
            // Only row 0, and only while the placeholder is showing, can't be clicked.
            if (filter.resultCount == 0 && position == 0) {
                return false
            }
            return super.isEnabled(position)
        }
    }

    /**
     * Listener to get the address chosen by the user.
     */
    var onAddressSelected: ((Place) -> Unit)? = null

    /**
     * Field holding the placeID & text of the address selected by the user in the autocomplete
     */
    var addressSelected: Place? = null

    /**
     * Makes inject() resolve from the global Koin context.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * Created in init, but attached only through addWatcher.
     */
    private lateinit var textWatcher: TextWatcher

    init {
        val adapter = AddressAdapter(context)
        super.setAdapter(adapter)

        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        setDropDownBackgroundResource(R.drawable.dropdown_background)

        // Handles the address picked in the dropdown
        onItemClickListener = ItemClickHandler(this, adapter, context)

        onFocusChangeListener = FocusChangeHandler(this)

        textWatcher = AddressTextWatcher(this)
    }

    fun addWatcher(watcher: TextWatcher) {
        // The internal watcher is added before the caller's, so it is called first on each change.
        addTextChangedListener(textWatcher)
        addTextChangedListener(watcher)
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        // Reads back the two keys written by onSaveInstanceState.
        if (parcelable is Bundle) {
            addressSelected = parcelable.getParcelable("address_selected")
            super.onRestoreInstanceState(parcelable.getParcelable("super_state"))
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("super_state", super.onSaveInstanceState())
        // The address key is written only when there is a selection, so restoring without one
        // gives null.
        addressSelected?.let { address ->
            bundle.putParcelable("address_selected", address)
        }
        return bundle
    }

    override fun removeTextChangedListener(watcher: TextWatcher?) {
        // Any removal also detaches the internal watcher, mirroring addWatcher.
        super.removeTextChangedListener(textWatcher)
        super.removeTextChangedListener(watcher)
    }
}
