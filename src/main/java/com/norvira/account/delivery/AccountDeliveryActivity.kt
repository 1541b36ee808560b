/*
 * Runs the delivery settings screen, where the user picks an address from a list, a delivery type,
 * a pickup point, a day and an hour, and then submits them through DeliveryViewModel. onCreate
 * wires each view to listener and observer classes that call back into this activity. Once
 * accountPaymentViewModel.addressId emits data, it subscribes to the view model's resources and
 * starts a load. updateViewState combines the status of three resources to pick the loading, error
 * or content layout and to rebuild the address list. The fields addressId, dayId and hourId hold
 * the current choices and are shared by validateForm, submitDelivery and onActivityResult.
 */
package com.norvira.account.delivery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.norvira.R
import com.norvira.data.api.json.AddressJson
import com.norvira.data.api.json.DeliveryDetailsDay
import com.norvira.data.api.json.PickupPoint
import com.norvira.helper.AddressAutoCompleteEditText
import app.core.account.delivery.AddressComparator
import app.core.account.delivery.AddressFocusListener
import app.core.account.delivery.AddressListComparator
import app.core.account.delivery.AddressListObserver
import app.core.account.delivery.AddressSelectedListener
import app.core.account.delivery.AddressSpinnerListener
import app.core.account.delivery.DaySpinnerListener
import app.core.account.delivery.DaysObserver
import app.core.account.delivery.DeliveryAddressObserver
import app.core.account.delivery.DeliveryErrorObserver
import app.core.account.delivery.DeliveryListAdapter
import app.core.account.delivery.DeliveryViewModel
import app.core.account.delivery.HourSpinnerListener
import app.core.account.delivery.ListObserver
import app.core.account.delivery.PickupLoadObserver
import app.core.account.delivery.PickupPointObserver
import app.core.account.delivery.RetryClickListener
import app.core.account.delivery.SettingsObserver
import app.core.account.delivery.ViewStateObserver
import app.core.data.AccountPaymentViewModel
import app.core.data.ResourceStatus
import app.core.data.api.model.DeliveryType
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The adapter calls back into the three AddressListListener overrides, onTimeSlotClick,
 * onAddressEdit and onAddressListItemRemoved, when the user acts on a list row.
 */
class AccountDeliveryActivity : AppCompatActivity(), DeliveryListAdapter.AddressListListener {

    /**
     * Koin's viewModel delegate scopes this to the activity, so its LiveData and choices such as
     * pickupPoint and deliveryType survive configuration changes.
     */
    internal val deliveryViewModel: DeliveryViewModel by viewModel()

    /**
     * Plain Koin injection, not an activity-scoped ViewModel; its addressId LiveData controls when
     * the rest of the screen starts observing.
     */
    private val accountPaymentViewModel: AccountPaymentViewModel by inject()

    /**
     * Each view below is looked up on first access, so none may be read before setContentView runs
     * in onCreate.
     */
    private val contentContainer: View by lazy { findViewById<View>(R.id.account_delivery_content) }
    private val storeInfoName: TextView by lazy { findViewById<TextView>(R.id.account_delivery_store_info_name) }
    private val storeInfoAddress: TextView by lazy { findViewById<TextView>(R.id.account_delivery_store_info_address) }
    private val buttonContainer: LinearLayout by lazy { findViewById<LinearLayout>(R.id.account_delivery_button_container) }
    internal val storeInfo: LinearLayout by lazy { findViewById<LinearLayout>(R.id.account_delivery_store_info) }
    private val shippingButton: LinearLayout by lazy { findViewById<LinearLayout>(R.id.account_delivery_shipping_button) }
    private val driveButton: LinearLayout by lazy { findViewById<LinearLayout>(R.id.account_delivery_drive_button) }
    internal val addressContainer: View by lazy { findViewById<View>(R.id.account_delivery_address_container) }
    internal val overlayView: View by lazy { findViewById<View>(R.id.account_delivery_overlay) }
    private val addAddressButton: ExtendedFloatingActionButton by lazy { findViewById<ExtendedFloatingActionButton>(R.id.account_delivery_add_button) }
    private val addressAutoCompleteLayout: TextInputLayout by lazy { findViewById<TextInputLayout>(R.id.account_delivery_address_autocomplete_layout) }
    private val addressAutoCompleteInput: AddressAutoCompleteEditText by lazy { findViewById<AddressAutoCompleteEditText>(R.id.account_delivery_address_autocomplete) }
    private val addressSpinner: Spinner by lazy { findViewById<Spinner>(R.id.account_delivery_address) }
    private val daySpinner: Spinner by lazy { findViewById<Spinner>(R.id.account_delivery_day) }
    private val hourSpinner: Spinner by lazy { findViewById<Spinner>(R.id.account_delivery_hour) }
    private val chooseButton: Button by lazy { findViewById<Button>(R.id.account_delivery_choose_pickup_point) }
    internal val addressButton: Button by lazy { findViewById<Button>(R.id.account_delivery_button) }
    /**
     * Assigned in onCreate, because AndroidX requires registerForActivityResult to be called
     * before the activity reaches STARTED; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var pickupLauncher: ActivityResultLauncher<Intent>
    /**
     * Kept as a field because updateViewState switches it between the loading, error and content
     * states.
     */
    internal lateinit var toolbarLoading: FrameLayout

    var pickupPoints: List<PickupPoint>? = null
    var deliveryDays: List<DeliveryDetailsDay>? = null
    /**
     * A value of 0 means no address was chosen; onActivityResult sets it and submitDelivery sends
     * it as-is.
     */
    var addressId: Long = 0
    /**
     * dayId and hourId stay 0 until a choice is made; validateForm treats 0 as missing, and
     * submitDelivery sends them as the calendar day and time slot ids.
     */
    var dayId: Long = 0
    var hourId: Long = 0


    var addressesJson: List<AddressJson> = emptyList()
    /**
     * Holds the single visible snackbar, so showSnackbar and dismissSnackbar can close it before
     * it is replaced.
     */
    private var snackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_delivery)

        // The result is parsed only on RESULT_OK with a non-empty "extraPickupPoint" string; in
        // every other case pickupPoint is null and the screen stays unchanged.
        pickupLauncher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    val pickupPoint = if (result.resultCode == Activity.RESULT_OK) {
                        val gson = Gson()
                        // takeIf rejects both a null and an empty extra, so Gson never receives a
                        // missing string.
                        result.data?.extras?.getString("extraPickupPoint").takeIf {
                            it?.isNotEmpty() ?: false
                        }?.let {
                            gson.fromJson(it, PickupPoint::class.java)
                        }
                    } else null
                    pickupPoint?.let {
                        storeInfoName.text = it.name
                        storeInfoAddress.text = it.delivery.postalAddress.address
                        // Clears the error that validateForm puts on the autocomplete layout when
                        // no pickup point has been chosen for store delivery.
                        addressAutoCompleteLayout.error = null
                        deliveryViewModel.setPickupPoint(it)
                    }
                }

        toolbarLoading = findViewById(R.id.account_delivery_toolbar_loading)

        val toolbar = findViewById<Toolbar>(R.id.account_delivery_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.account_delivery_title)
        }

        // Both listeners get the activity so they can reach its views and view model when the
        // input changes.
        addressAutoCompleteInput.onFocusChangeListener = AddressFocusListener(this)
        addressAutoCompleteInput.onAddressSelected = AddressSelectedListener(this)

        // The same listener class is used for five controls, and each gets a different int code
        // from 0 to 4; DeliveryClickListener decides what each code does.
        addAddressButton.setOnClickListener(DeliveryClickListener(0, this))

        // Each spinner starts with a one-entry simple_list_item_1 adapter, so selectedView is a
        // TextView that validateForm can cast and mark with an error.
        addressSpinner.adapter = ArrayAdapter(
                this, android.R.layout.simple_list_item_1, listOf("Votre adresse")
        )
        addressSpinner.onItemSelectedListener = AddressSpinnerListener(this)

        shippingButton.setOnClickListener(DeliveryClickListener(2, this))
        driveButton.setOnClickListener(DeliveryClickListener(3, this))
        chooseButton.setOnClickListener(DeliveryClickListener(4, this))

        daySpinner.adapter = ArrayAdapter(
                this, android.R.layout.simple_list_item_1, listOf("Jour")
        )
        daySpinner.onItemSelectedListener = DaySpinnerListener(this)

        hourSpinner.adapter = ArrayAdapter(
                this, android.R.layout.simple_list_item_1, listOf("Heure")
        )
        hourSpinner.onItemSelectedListener = HourSpinnerListener(this)

        addressButton.setOnClickListener(DeliveryClickListener(1, this))

        // The adapter takes this activity as its AddressListListener, and ListObserver pushes each
        // new listItems value, which updateViewState writes, into it.
        val adapter = DeliveryListAdapter(this)
        val list = findViewById<RecyclerView>(R.id.account_delivery_list)
        list.layoutManager = LinearLayoutManager(
                this, RecyclerView.VERTICAL, false
        )
        list.adapter = adapter
        deliveryViewModel.listItems.observe(this, ListObserver(adapter))

        // The resource observers are attached only after an address id arrives, and each observer
        // that needs the id receives it. They are attached before updateAddress starts the first
        // load with forceUpdate false.
        accountPaymentViewModel.addressId.observe(this) {
            it.data?.let { id ->
                deliveryViewModel.settingsResource.observe(this, SettingsObserver(this, id))
                deliveryViewModel.pickupResource.observe(this, PickupLoadObserver(this))
                deliveryViewModel.deliveryAddressResource.observe(this, DeliveryAddressObserver(this, id))
                deliveryViewModel.addressListResource.observe(this, AddressListObserver(this, id))
                deliveryViewModel.daysResource.observe(this, DaysObserver(this, id))
                deliveryViewModel.pickupPointResource.observe(this, PickupPointObserver(this))
                deliveryViewModel.errorResource.observe(this, DeliveryErrorObserver(this))
                deliveryViewModel.viewState.observe(this, ViewStateObserver(this))
                deliveryViewModel.updateAddress(addressId = id, forceUpdate = false)
            }
        }
    }

    /**
     * Returns null when the form is complete, or else the first failing message. It first clears
     * the spinner errors left by an earlier call. A message is only replaced while it is still
     * null or empty, so the earliest failed check wins, but the day and hour checks still mark
     * their spinners. Example: no pickup point with STORE_DELIVERY and dayId 0 returns the pickup
     * point message and also flags the day spinner.
     */
    internal fun validateForm(): String? {
        var message: String? = null
        (addressSpinner.selectedView as? TextView)?.error = null
        (daySpinner.selectedView as? TextView)?.error = null
        (hourSpinner.selectedView as? TextView)?.error = null
        // This check runs for every delivery type. When the type is not STORE_DELIVERY, the
        // missing pickup point is reported as a missing address on the address spinner.
        if (deliveryViewModel.pickupPoint == null) {
            if (deliveryViewModel.deliveryType == DeliveryType.STORE_DELIVERY) {
                message = "Merci de Choisir un point de relais"
                addressAutoCompleteLayout.error = message
            } else {
                message = "Merci de renseigner votre adresse"
                (addressSpinner.selectedView as? TextView)?.error = message
            }
        }
        if (deliveryViewModel.deliveryType == null) {
            if (message.isNullOrEmpty()) {
                message = "Merci de sélectionner le type de livraison"
            }
        }
        if (deliveryViewModel.deliveryType == DeliveryType.STORE_DELIVERY && deliveryViewModel.pickupPoint == null) {
            if (message.isNullOrEmpty()) {
                message = "Merci de sélectionner le magasin"
            }
        }
        if (dayId == 0L) {
            (daySpinner.selectedView as? TextView)?.error =
                    "Merci de sélectionner le jour de livraison"
            if (message.isNullOrEmpty()) {
                message = "Merci de sélectionner le jour de livraison"
            }
        }
        if (hourId == 0L) {
            (hourSpinner.selectedView as? TextView)?.error =
                    "Merci de sélectionner l'horaire de livraison"
            if (message.isNullOrEmpty()) {
                message = "Merci de sélectionner l'horaire de livraison"
            }
        }
        return message
    }


    /**
     * Sends the view model's selected id, or 0 when none is selected, as "extraAddressId". Request
     * code 1004 has no branch in onActivityResult, so a RESULT_OK reply only triggers the scroll
     * to the top.
     */
    override fun onTimeSlotClick() {
        val intent = Intent(
                this, AccountDeliveryTimeSlotActivity::class.java
        )
        intent.putExtra("extraAddressId", deliveryViewModel.selectedId() ?: 0L)
        startActivityForResult(intent, 1004)
    }

    /**
     * Every RESULT_OK reply scrolls back to the origin before the request code is checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val nestedScrollView =
                    findViewById<NestedScrollView>(R.id.account_delivery_nested_scroll_view)
            // Scrolling by the negative of the current offsets lands at 0,0. For example, with
            // scrollY 600 the call scrolls by -600 over 250 ms.
            nestedScrollView.smoothScrollBy(0 - nestedScrollView.scrollX, 0 - nestedScrollView.scrollY, 250)
            when (requestCode) {
                // 1003 is the request code used by onAddressEdit.
                1003 -> {
                    data?.let { result ->
                        if (result.hasExtra("extraAddressSuccessfullyAdded")) {

                            // When both extras are present, "successfully added" takes precedence
                            // over "successfully updated".
                            showSnackbar(
                                    getString(R.string.account_delivery_address_successfully_added),
                                    color = R.color.green
                            )
                        } else if (result.hasExtra("extraAddressSuccessfullyUpdated")) {

                            showSnackbar(
                                    getString(R.string.account_delivery_address_successfully_updated),
                                    color = R.color.green
                            )
                        }
                        // addressId is taken from the returned id only when the result also flags it
                        // as the new default; it is then used by updateViewState when reselecting.
                        if (result.hasExtra("extraAddressIdAddedOrUpdated") && result.getBooleanExtra(
                                        "extraIsNewDefaultAddress", false
                                )
                        ) {
                            addressId = result.getLongExtra("extraAddressIdAddedOrUpdated", 0)
                        }
                    }

                    // Reloads with forceUpdate true, using the account's address id rather than
                    // the addressId field, so the list reflects the added or edited address.
                    accountPaymentViewModel.addressId.value?.data?.let {
                        deliveryViewModel.updateAddress(it, forceUpdate = true)
                    }
                }
            }
        }
    }

    /**
     * The parameter shadows the addressId field, so this method never reads the field. The
     * parameter goes only to select and to the retry listener.
     */
    fun updateViewState(addressId: Long) {
        // Content is shown only when the settings, address and address list resources have all reached
        // SUCCESS; one still loading keeps the spinner in the toolbar, and the error branch below
        // needs all three settled with at least one ERROR.
        if (deliveryViewModel.settingsResource.value?.status == ResourceStatus.SUCCESS &&
                deliveryViewModel.deliveryAddressResource.value?.status == ResourceStatus.SUCCESS &&
                deliveryViewModel.addressListResource.value?.status == ResourceStatus.SUCCESS
        ) {
            toolbarLoading.visibility = View.GONE
            contentContainer.visibility = View.VISIBLE
            addAddressButton.visibility = View.VISIBLE
            buttonContainer.visibility = View.VISIBLE

            // The list always starts with one ADDRESS_HEADER: id -2 with isEmpty when there is no
            // address, id -3 otherwise.
            val items = mutableListOf<Any>()
            deliveryViewModel.addressListResource.value?.let { resource ->
                val data = resource.data

                if (data == null || data.isEmpty()) {
                    items.add(DeliveryListAdapter.Header(DeliveryListAdapter.ItemType.ADDRESS_HEADER, id = -2, isEmpty = true))
                } else {
                    // Disabled or hidden addresses are dropped before the header is added, so a
                    // list whose addresses are all filtered out still gets the non-empty header
                    // with id -3.
                    val visibleAndEnabled = data.filter { item -> item.enabled && item.showable }
                    items.add(DeliveryListAdapter.Header(DeliveryListAdapter.ItemType.ADDRESS_HEADER, id = -3, isEmpty = false))
                    // Comparing a nullable flag with == false also drops addresses whose
                    // isPickupPoint is null.
                    val listed = visibleAndEnabled.filter { address -> address.isPickupPoint == false }
                    // Kotlin's sortedWith is stable, so AddressListComparator decides the final
                    // order and AddressComparator's order remains only among entries it ranks as
                    // equal.
                    listed.sortedWith(AddressComparator())
                            .sortedWith(AddressListComparator(deliveryViewModel, items))
                            .forEachIndexed { index, address ->
                                val lastItem = index + 1 == listed.size
                                // An address is checked when its id equals the id of the
                                // deliveryAddressResource data.
                                val checked = deliveryViewModel.deliveryAddressResource.value?.data?.run {
                                    id == address.id
                                } ?: false
                                // Carrefour addresses are only listed when they are the checked one
                                if (address.alias?.contains("Carrefour") == true && !(address.alias?.contains("Carrefour") == true && checked)) {
                                    return@forEachIndexed
                                }
                                items.add(
                                        DeliveryListAdapter.Item(
                                                DeliveryListAdapter.ItemType.ADDRESS_ITEM,
                                                id = address.id, value = address, isChecked = checked,
                                                isLastItem = lastItem
                                        )
                                )
                            }
                }
            }

            // Replacing the list and then reselecting keeps the view model's selected id marked
            // after each rebuild, passing addressId along with it.
            deliveryViewModel.listItems.value = items
            deliveryViewModel.selectedId()?.let {
                deliveryViewModel.select(
                    it, addressId
                )
            }
        } else if (deliveryViewModel.settingsResource.value?.status != ResourceStatus.LOADING &&
                deliveryViewModel.deliveryAddressResource.value?.status != ResourceStatus.LOADING &&
                deliveryViewModel.addressListResource.value?.status != ResourceStatus.LOADING &&
                (deliveryViewModel.settingsResource.value?.status == ResourceStatus.ERROR ||
                        deliveryViewModel.deliveryAddressResource.value?.status == ResourceStatus.ERROR ||
                        deliveryViewModel.addressListResource.value?.status == ResourceStatus.ERROR)
        ) {
            // INVISIBLE keeps the content's layout space, while the buttons and the add button are
            // removed with GONE.
            contentContainer.visibility = View.INVISIBLE
            buttonContainer.visibility = View.GONE
            toolbarLoading.visibility = View.GONE
            addAddressButton.visibility = View.GONE
            // LENGTH_INDEFINITE keeps the retry action on screen until the user taps it or another
            // snackbar replaces it.
            showSnackbar(
                    getString(R.string.error_try_again),
                    duration = Snackbar.LENGTH_INDEFINITE,
                    color = android.R.color.holo_red_light,
                    retryListener = RetryClickListener(this, addressId)
            )
        } else {
            // Covers any remaining mix. For example, settings at SUCCESS with the address list
            // still LOADING shows the toolbar spinner. Three null values also land here, because
            // none of them counts as ERROR.
            toolbarLoading.visibility = View.VISIBLE
            contentContainer.visibility = View.INVISIBLE
            buttonContainer.visibility = View.GONE
            addAddressButton.visibility = View.GONE
        }
    }

    /**
     * Clearing the reference means a later showSnackbar has nothing stale to dismiss.
     */
    internal fun dismissSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    /**
     * Sends the current choices without calling validateForm itself. With no pickup point, the id
     * falls back to 0 and the postal code to an empty string; with no delivery type, the type id
     * falls back to 1. The addressId field is sent, not the view model's selected id.
     */
    internal fun submitDelivery() {
        deliveryViewModel.saveDelivery(
                pickUpPointId = deliveryViewModel.pickupPoint?.id ?: 0L,
                postalCode = deliveryViewModel.pickupPoint?.postalCode ?: "",
                deliveryTypeId = deliveryViewModel.deliveryType?.id ?: 1L,
                addressId = addressId,
                dayOfCalendarId = dayId,
                timeSlotId = hourId
        )
    }

    /**
     * Only one snackbar exists at a time, because any earlier one is dismissed first. color is a
     * color resource id resolved through ContextCompat. The action button, labelled with the retry
     * string, is added only when retryListener is given.
     */
    fun showSnackbar(
        text: String,
        duration: Int = Snackbar.LENGTH_LONG,
        color: Int,
        anchorViewId: Int? = null,
        retryListener: View.OnClickListener? = null
    ) {
        snackbar?.dismiss()
        snackbar = null

        snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                text,
                duration
        )
        snackbar?.view?.setBackgroundColor(ContextCompat.getColor(this, color))
        snackbar?.setTextColor(ContextCompat.getColor(this, android.R.color.white))
        // When anchorViewId is given, the snackbar is anchored above that view instead of at the
        // bottom of the content.
        anchorViewId?.let {
            snackbar?.setAnchorView(it)
        }
        retryListener?.let {
            snackbar?.setAction(R.string.account_payment_retry_button, retryListener)
            snackbar?.setActionTextColor(
                    ContextCompat.getColor(
                            this, android.R.color.white
                    )
            )
        }
        snackbar?.show()
    }

    /**
     * Makes the toolbar's up arrow act like the back button; other items fall through to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Sends the address to the editor as Gson JSON, together with its default flag and
     * "extraAddressAddFromTimeSlot" set to false. Request code 1003 makes the result reload the
     * addresses in onActivityResult.
     */
    override fun onAddressEdit(addressData: AddressJson, isDefault: Boolean) {
        val intent = Intent(
                this, AccountDeliveryAddressActivity::class.java
        )
        addressData.let {
            intent.putExtra("extraAddressData", Gson().toJson(addressData, AddressJson::class.java))
            intent.putExtra("extraAddressDataIsDefault", isDefault)
        }
        intent.putExtra("extraAddressAddFromTimeSlot", false)
        startActivityForResult(intent, 1003)
    }

    /**
     * Deletes only after the user confirms in the dialog. The call passes the account address id,
     * or 0 when it has no data, together with the id of the row being removed. Cancelling only
     * closes the dialog.
     */
    override fun onAddressListItemRemoved(addressId: Long) {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.account_delivery_remove_address_confirmation_title)
            setMessage(R.string.account_delivery_remove_address_confirmation_description)
            setPositiveButton(R.string.account_delivery_validate_button) { dialogInterface, _ ->
                deliveryViewModel.deleteAddress(accountPaymentViewModel.addressId.value?.data ?: 0, addressId)
                dialogInterface.dismiss()
            }
            setNegativeButton(R.string.account_delivery_cancel_button) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
        }.show()
    }
}
