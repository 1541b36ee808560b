/*
 * Lets the user choose a delivery type (shipping, drive or pickup point), an address or store, a
 * day and an hour, then registers that time slot through DeliveryTimeSlotViewModel and finishes
 * with a success extra. A delivery id extra above 0 switches to editing an existing delivery,
 * which observes order and available-times data; otherwise the screen observes address and
 * delivery-details data. Nothing loads until the shared card state supplies a subscription id,
 * which attaches the observers and makes the first loadDeliveryDetails call. The spinner listeners
 * copy the chosen day and hour ids into fields that validateForm checks and registerTimeSlot
 * sends. Child screens report back through onActivityResult or through the two launchers
 * registered in onCreate.
 */
package com.norvira.account.delivery

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.norvira.R
import com.norvira.data.api.json.AddressJson
import com.norvira.data.api.json.DeliveryDetailsDay
import com.norvira.data.api.json.PickupPoint
import com.norvira.clickcollect.ClickAndCollectActivity
import com.norvira.helper.AddressAutoCompleteEditText

import app.core.account.delivery.DeliveryTimeSlotViewModel
import app.core.data.AccountPaymentViewModel
import app.core.data.ResourceStatus.ERROR
import app.core.data.ResourceStatus.LOADING
import app.core.data.ResourceStatus.SUCCESS
import app.core.data.api.model.DeliveryType
import app.core.util.monthNumber

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Most state lives in DeliveryTimeSlotViewModel: the selected type button, delivery type, store
 * selection and loading resources. The activity keeps only the spinner-derived ids and the last
 * loaded lists, and redraws views from LiveData.
 */
class AccountDeliveryTimeSlotActivity : AppCompatActivity() {
    /**
     * Holds the snackbar from showMessage, so that a new message, or deselecting a delivery type,
     * can dismiss the previous one. It is null when no snackbar is shown.
     */
    private var snackbar: Snackbar? = null

    //region Extras
    private val addressIdExtra by lazy {
        // Address id from the caller, or 0 when the extra is absent. It is passed unchanged to
        // registerTimeSlot and loadAddresses, while addressId tracks ids returned by the edit
        // screen.
        intent.getLongExtra("extraAddressId", 0)
    }
    private val deliveryIdExtra by lazy {
        // Delivery id from the caller, or 0 when absent. A value above 0 selects edit mode for the
        // title, the add-address button, the observers and the warning view. The same value is
        // given to the view model through parametersOf.
        intent.getLongExtra("extraDeliveryId", 0)
    }
    //endregion

    //region Result launcher
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Both launchers are registered in onCreate and stay null until then. resultLauncher finishes
     * this screen with success when the address list returns OK. The pickup point click handler
     * dereferences this launcher with !!, so that handler must only run after registration.
     */
    private var pickupPointLauncher: ActivityResultLauncher<Intent>? = null

    //endregion

    //region ViewModels
    private val timeSlotViewModel: DeliveryTimeSlotViewModel by viewModel { parametersOf(deliveryId) }
    /**
     * Obtained with inject rather than viewModel. Its cardState supplies the subscription id that
     * gates every observer and load set up in onCreate.
     */
    private val sharedViewModel: AccountPaymentViewModel by inject()

    //endregion

    //region Views
    private val toolbarLoading by lazy { findViewById<FrameLayout>(R.id.account_delivery_time_slot_toolbar_loading) }
    /**
     * Every view below is looked up lazily and cached once computed, so the first read must come
     * after setContentView in onCreate, or a null result would stay cached.
     */
    private val contentContainer by lazy { findViewById<NestedScrollView>(R.id.account_delivery_time_slot_content) }
    /**
     * Once addresses load, its rows are built from savedAddresses in the same order, so a spinner
     * position indexes savedAddresses directly.
     */
    private val addressSpinner by lazy { findViewById<Spinner>(R.id.account_delivery_time_slot_address) }
    private val shippingButtonContainer by lazy { findViewById<LinearLayout>(R.id.account_delivery_time_slot_shipping_button) }
    private val driveButtonContainer by lazy { findViewById<LinearLayout>(R.id.account_delivery_time_slot_drive_button) }
    private val pickupPointButton by lazy { findViewById<Button>(R.id.account_delivery_choose_pickup_point) }
    /**
     * Laid over the address input when the field loses focus while an address id exists and the
     * field has text; hidden again when the field gains focus.
     */
    private val overlayView by lazy { findViewById<View>(R.id.account_delivery_time_slot_overlay) }
    private val buttonContainer by lazy { findViewById<LinearLayout>(R.id.account_delivery_time_slot_button_container) }
    private val confirmButton by lazy { findViewById<Button>(R.id.account_delivery_time_slot_button) }

    //adress views
    private val addressGroup by lazy { findViewById<Group>(R.id.account_delivery_address_group) }
    private val addressLayout by lazy { findViewById<TextInputLayout>(R.id.account_delivery_address_autocomplete_layout) }
    /**
     * Autocomplete field whose onAddressSelected callback hands the chosen address to the view
     * model and hides the address group.
     */
    private val addressInput by lazy { findViewById<AddressAutoCompleteEditText>(R.id.account_delivery_address_autocomplete) }

    //point relais views
    private val storeInfoContainer by lazy { findViewById<LinearLayout>(R.id.account_delivery_time_slot_store_info) }
    /**
     * The store name and address come either from the pickup point picker result or from the saved
     * pickup point in the loaded delivery details.
     */
    private val storeInfoName by lazy { findViewById<TextView>(R.id.account_delivery_time_slot_store_info_name) }
    private val storeInfoAddress by lazy { findViewById<TextView>(R.id.account_delivery_time_slot_store_info_address) }

    //slot spinner
    private val daySpinner by lazy { findViewById<Spinner>(R.id.account_delivery_time_slot_day) }
    /**
     * Its adapter is rebuilt from the selected day's time slots each time a day is chosen, so it
     * only holds real slots after a day is selected.
     */
    private val hourSpinner by lazy { findViewById<Spinner>(R.id.account_delivery_time_slot_hour) }
    //endregion

    //region attributes
    private var pickupPoints: List<PickupPoint>? = null
    /**
     * Days from whichever time-slot source succeeded last: available times, shipping times or
     * drive times. Both spinner listeners index into it by position, and they do nothing while it
     * is null or empty.
     */
    private var deliveryDays: List<DeliveryDetailsDay>? = null
    /**
     * Stays empty until addressLiveData succeeds, and the address spinner listener ignores
     * selections while it is empty.
     */
    private var savedAddresses = listOf<AddressJson>()
    /**
     * Id returned by the address edit screen; 0 means none. It is passed to loadAddresses, and the
     * focus listener uses it to decide whether to show the overlay.
     */
    private var addressId = 0L
    /**
     * Set from the selected day; 0 means no day was picked, which validateForm reports. For
     * example, choosing the second row of days [d0, d1] sets it to d1.id.
     */
    private var dayId = 0L
    /**
     * Set from the selected slot of the current day; 0 means no hour, including when the position
     * has no slot.
     */
    private var hourId = 0L
    //endregion

    //region Elements from viewModel shortcut
    private val deliveryId
        get() = deliveryIdExtra
    //endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results from the add-address button (code 1006) and from INTENT_TIME_SLOT_REQUEST_CODE
        // arrive here, not through the registered launchers.
        super.onActivityResult(requestCode, resultCode, data)

        // Result of the address edit screen started with request code 1006. A returned id replaces
        // the current address id, and delivery details are always reloaded with a forced refresh.
        // The subscription id falls back to 0 when no card state is set.
        if (resultCode == RESULT_OK && requestCode == 1006) {
            // Even without data the reload below still runs, so a plain OK result from the edit
            // screen also refreshes delivery details.
            if (data != null) {
                if (data.hasExtra("extraAddressIdAddedOrUpdated")) {
                    addressId =
                        data.getLongExtra("extraAddressIdAddedOrUpdated", 0)
                }
                // The green snackbar appears only when the edit screen reports that an address was
                // added; an update alone shows nothing.
                if (data.hasExtra("extraAddressSuccessfullyAdded")) {
                    showMessage(
                        getString(R.string.account_delivery_time_slot_address_successfully_added),
                        length = Snackbar.LENGTH_LONG,
                        backgroundColor = R.color.green
                    )
                }
            }
            timeSlotViewModel.loadDeliveryDetails(
                sharedViewModel.cardState.value?.subscriptionId ?: 0,
                refreshDeliveryDetails = true
            )
        }

        // A time-slot screen that returns OK with data closes this screen as well, passing the
        // success extra up to this screen's caller. An OK result without data does nothing.
        if (resultCode == RESULT_OK && requestCode == INTENT_TIME_SLOT_REQUEST_CODE) {
            if (data != null) {
                val returnIntent = Intent()
                returnIntent.putExtra(EXTRA_TIMESLOT_SUCCESSFULLY_UPDATED, true)
                setResult(RESULT_OK, returnIntent)
                finish()
            }
        }
    }

    /**
     * Order matters: the layout must be set before any lazy view is read, and the launchers are
     * registered here because registerForActivityResult must be called before the activity is
     * started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_delivery_time_slot)

        // Any OK result, with or without data, ends this screen with the success extra; other
        // results keep the screen open.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == RESULT_OK) {
                    val returnIntent = Intent()
                    returnIntent.putExtra(EXTRA_TIMESLOT_SUCCESSFULLY_UPDATED, true)
                    setResult(RESULT_OK, returnIntent)
                    finish()
                }
            }

        pickupPointLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // A pickup point is produced only by an OK result that carries the JSON extra. A
                // cancelled result or a missing extra leaves the current store and its info
                // untouched.
                val pickupPoint = if (it.resultCode == RESULT_OK) {
                    it.data?.getStringExtra("extraPickupPoint")?.let { json -> Gson().fromJson(json, PickupPoint::class.java) }
                } else {
                    null
                }

                if (pickupPoint != null) {
                    storeInfoName.text = pickupPoint.name
                    storeInfoAddress.text = pickupPoint.delivery.postalAddress.address
                    // The picked point becomes the view model's store selection, which
                    // validateForm and both time-slot loaders read.
                    timeSlotViewModel.setStoreSelection(pickupPoint)
                }
            }

        setSupportActionBar(findViewById(R.id.account_delivery_time_slot_toolbar))

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // The title depends only on whether a delivery id was passed.
            setTitle(
                getString(
                    if (deliveryId > 0) {
                        R.string.account_delivery_time_slot_title_from_delivery_detail
                    } else {
                        R.string.account_delivery_time_slot_title
                    }
                )
            )
        }

        with(addressInput) {
            // Gaining focus clears the field so a new address can be typed. Losing focus shows the
            // overlay again only when an address id is known and the field still holds text.
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    overlayView.visibility = View.GONE
                    addressInput.setText("")
                } else {
                    if (addressId > 0 && !TextUtils.isEmpty(addressInput.text)) {
                        overlayView.visibility = View.VISIBLE
                    }
                }
            }

            // Hiding the address group after a pick leaves the typed address as the active choice.
            onAddressSelected = {
                addressGroup.visibility = View.GONE

                timeSlotViewModel.setAutocompleteAddress(it)
            }
        }

        // The add-address button is visible and wired only in edit mode. Its result comes back
        // through onActivityResult with code 1006, which reloads delivery details.
        findViewById<MaterialButton>(R.id.account_delivery_time_slot_address_add_button).apply {
            if (deliveryId > 0) {
                setOnClickListener {
                    val intent = AccountDeliveryAddressActivity.createIntent(this@AccountDeliveryTimeSlotActivity, null, null, addFromTimeSlot = true)
                    startActivityForResult(intent, 1006)
                }
            }

            visibility = if (deliveryId > 0) View.VISIBLE else View.GONE
        }

        // Placeholder row until addressLiveData succeeds; selecting it is ignored because
        // savedAddresses is still empty.
        addressSpinner.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            mutableListOf("Votre adresse")
        )

        addressSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The address input is cleared so that the spinner choice replaces any typed
                // address. Store info stays visible only when the current type is store delivery.
                if (position >= 0 && savedAddresses.isNotEmpty()) {
                    if (timeSlotViewModel.deliveryType != DeliveryType.STORE_DELIVERY) storeInfoContainer.visibility = View.GONE
                    timeSlotViewModel.selectAddress(savedAddresses[position])
                    addressInput.setText("")
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Each of the three type buttons toggles. Tapping the selected button clears the type in
        // the view model and dismisses any snackbar, such as a pending retry prompt. Tapping
        // another button selects it and loads its slots.
        shippingButtonContainer.setOnClickListener {
            if (timeSlotViewModel.selectedTypeButton == shippingButtonContainer) {
                timeSlotViewModel.clearDeliveryType(shippingButtonContainer)
                dismissSnackbar()
            } else {
                timeSlotViewModel.selectDeliveryType(
                    it,
                    deliveryType = DeliveryType.SHIPPING,
                    background = R.drawable.account_delivery_button_gradient_background_selected
                )
                addressGroup.visibility = View.VISIBLE
                // Results arrive on shippingTimesLiveData, whose error snackbar retries through
                // this same call.
                loadShippingTimeSlots()
            }
        }

        driveButtonContainer.setOnClickListener {
            if (timeSlotViewModel.selectedTypeButton == driveButtonContainer) {
                timeSlotViewModel.clearDeliveryType(driveButtonContainer)
                dismissSnackbar()
            } else {
                timeSlotViewModel.selectDeliveryType(
                    it,
                    deliveryType = DeliveryType.DRIVE,
                    background = R.drawable.account_delivery_button_gradient_background_selected
                )
                addressGroup.visibility = View.VISIBLE
                // The availableTimesNetworkLiveData observer below offers a retry through this
                // same call on error.
                loadDeliveryTimeSlots()
            }
        }

        // Store delivery shows the store info and hides the address group, then opens the picker
        // with the view model's location and the known pickup points.
        pickupPointButton.setOnClickListener {
            if (timeSlotViewModel.selectedTypeButton == pickupPointButton) {
                storeInfoContainer.visibility = View.GONE

                timeSlotViewModel.clearDeliveryType(pickupPointButton)

                dismissSnackbar()
            } else {
                storeInfoContainer.visibility = View.VISIBLE

                timeSlotViewModel.selectDeliveryType(
                    it,
                    deliveryType = DeliveryType.STORE_DELIVERY,
                    background = R.drawable.account_delivery_button_gradient_background_selected
                )
                addressGroup.visibility = View.GONE

                // The store is chosen on another screen. The result comes back through
                // pickupPointLauncher, which fills the store info.
                ClickAndCollectActivity.launch(this, pickupPointLauncher!!, timeSlotViewModel.location, pickupPoints.orEmpty())
            }
        }

        // Placeholder row; the day listener ignores it because deliveryDays is still null.
        daySpinner.adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, mutableListOf("Jour"))
        daySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Only acts once days are loaded. The hour spinner is rebuilt from the chosen
                // day's slot labels and preselected with the view model's slotPosition for that
                // day.
                deliveryDays?.takeIf { it.isNotEmpty() }?.let { days ->
                    dayId = days[position].id
                    hourSpinner.adapter =
                        ArrayAdapter(
                            this@AccountDeliveryTimeSlotActivity,
                            android.R.layout.simple_list_item_1,
                            days[position].timeSlots.map { it.litteralHyphen }
                        )
                    hourSpinner.setSelection(timeSlotViewModel.slotPosition(days[position]))
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        hourSpinner.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            mutableListOf("Heure")
        )
        hourSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // ArrayAdapter uses an item's position as its id, so selectedItemId.toInt() is the
                // selected day's index. A slot position with no slot sets hourId to 0.
                deliveryDays?.takeIf { it.isNotEmpty() }?.let { days ->
                    hourId =
                        days[daySpinner.selectedItemId.toInt()].timeSlots.getOrNull(position)?.id ?: 0L
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // A null or empty message means every check passed. The request sends the caller's address
        // id, not addressId, and its result arrives on registerLiveData.
        confirmButton.setOnClickListener {
            validateForm().let { message ->
                if (message.isNullOrEmpty()) {
                    timeSlotViewModel.registerTimeSlot(
                        dayId,
                        hourId,
                        addressIdExtra
                    )
                } else {
                    showMessage(
                        message,
                        length = Snackbar.LENGTH_LONG,
                        backgroundColor = android.R.color.holo_red_light
                    )
                }
            }
        }

        // SUCCESS closes the screen with the success extra. ERROR shows the resource's text, or a
        // generic message when it has none. LOADING changes nothing.
        timeSlotViewModel.registerLiveData.observe(this) {
            if (it.status == SUCCESS) {
                setResult(RESULT_OK, Intent().putExtra(EXTRA_TIMESLOT_SUCCESSFULLY_UPDATED, true))
                finish()
            } else if (it.status == ERROR) {
                showMessage(it.data ?: getString(R.string.error_try_again), Snackbar.LENGTH_LONG, android.R.color.holo_red_light)
            }
        }

        // Runs for each card state that carries a subscription id; states without one set up
        // nothing. The branch below depends on the delivery id passed by the caller.
        sharedViewModel.cardState.observe(this) {
            it.subscriptionId?.let { subscriptionId ->
                if (deliveryId > 0) {
                    // In edit mode, changes to the order redraw the view state, and available
                    // times fill the day spinner.
                    timeSlotViewModel.orderLiveData.observe(this) { updateViewState(subscriptionId) }
                    timeSlotViewModel.availableTimesLiveData.observe(this) { resource ->
                        if (resource.status == SUCCESS) {
                            resource.data?.run {
                                this@AccountDeliveryTimeSlotActivity.deliveryDays = deliveryDays
                                // Each day label keeps words 1, 2, 4 and 5 of the space-split
                                // date, so the date needs at least six words. For words w0 to w5
                                // the label is "w1 w2 w4 w5".
                                daySpinner.adapter = ArrayAdapter(
                                    this@AccountDeliveryTimeSlotActivity,
                                    android.R.layout.simple_list_item_1,
                                    deliveryDays.map { day ->
                                        with(day.date.split(" ")) {
                                            "${get(1)} ${get(2)} ${get(4)} ${get(5)}"
                                        }
                                    }
                                )
                                // Restores the view model's preferred day among the loaded days.
                                daySpinner.setSelection(timeSlotViewModel.dayPosition(deliveryDays))
                            }
                        }
                    }
                } else {
                    // Without a delivery id, every address emission redraws the view state. A
                    // success fills the spinner with "alias - fullAddress" rows in savedAddresses
                    // order.
                    timeSlotViewModel.addressLiveData.observe(this) { resource ->
                        updateViewState(subscriptionId)

                        if (resource.status == SUCCESS) {
                            resource.data?.let { addresses ->
                                savedAddresses = addresses
                                addressSpinner.adapter = ArrayAdapter(
                                    this@AccountDeliveryTimeSlotActivity,
                                    android.R.layout.simple_list_item_1,
                                    addresses.map { address -> "${address.alias} - ${address.fullAddress}" }
                                )
                            }
                        }
                    }
                    // Preselects the button of the saved delivery mode. Unknown mode ids, and
                    // types with no button here, are skipped.
                    timeSlotViewModel.deliveryDetailsLiveData.observe(this) { resource ->
                        if (resource.status == SUCCESS) {
                            resource.data?.run {
                                DeliveryType.getById(selectedDeliveryMode)?.let { deliveryType ->
                                    when (deliveryType) {
                                        DeliveryType.SHIPPING -> shippingButtonContainer
                                        DeliveryType.DRIVE -> driveButtonContainer
                                        DeliveryType.STORE_DELIVERY -> pickupPointButton
                                        else -> null
                                    }?.let { store ->
                                        timeSlotViewModel.selectDeliveryType(
                                            store,
                                            deliveryType = deliveryType,
                                            background = R.drawable.account_delivery_button_gradient_background_selected
                                        )
                                    }
                                }
                                // The saved pickup point is shown only when the saved mode is
                                // store delivery, using its address alias and full address.
                                pickupPoint?.takeIf { selectedDeliveryMode == DeliveryType.STORE_DELIVERY.id }?.let { point ->
                                    timeSlotViewModel.selectPickupPoint(point)
                                    storeInfoContainer.visibility = View.VISIBLE
                                    storeInfoName.text = point.address.alias
                                    storeInfoAddress.text = point.address.fullAddress
                                }
                            }
                        }
                    }
                }

                // These observers are attached in both modes.
                timeSlotViewModel.run {
                    deliveryLiveData.observe(this@AccountDeliveryTimeSlotActivity) { updateViewState(subscriptionId) }
                    addressesLiveData.observe(this@AccountDeliveryTimeSlotActivity) { updateViewState(subscriptionId) }
                    // Shipping errors are reported only when no delivery is being edited. The
                    // indefinite snackbar retries the same shipping load.
                    shippingTimesLiveData.observe(this@AccountDeliveryTimeSlotActivity) { resource ->
                        if (resource.status == ERROR && timeSlotViewModel.deliveryId <= 0) {
                            showMessage(
                                message = getString(R.string.error_try_again),
                                length = Snackbar.LENGTH_INDEFINITE,
                                backgroundColor = android.R.color.holo_red_light,
                                actionListener = { this@AccountDeliveryTimeSlotActivity.loadShippingTimeSlots() }
                            )
                        } else if (resource.status == SUCCESS) {
                            resource.data?.run {
                                this@AccountDeliveryTimeSlotActivity.deliveryDays = deliveryDays
                                daySpinner.adapter = ArrayAdapter(
                                    this@AccountDeliveryTimeSlotActivity,
                                    android.R.layout.simple_list_item_1,
                                    deliveryDays.map { day ->
                                        with(day.date.split(" ")) {
                                            "${get(1)} ${get(2)} ${get(4)} ${get(5)}"
                                        }
                                    }
                                )
                                daySpinner.setSelection(timeSlotViewModel.dayPosition(deliveryDays))
                            }
                        }
                    }
                    // Failed or loading emissions keep the previous list for the picker.
                    pickupPointsNetworkLiveData.observe(this@AccountDeliveryTimeSlotActivity) { resource ->
                        if (resource.status == SUCCESS) {
                            this@AccountDeliveryTimeSlotActivity.pickupPoints = resource.data
                        }
                    }
                    // Mirrors the shipping observer, but the retry runs loadDeliveryTimeSlots.
                    availableTimesNetworkLiveData.observe(this@AccountDeliveryTimeSlotActivity) { resource ->
                        if (resource.status == ERROR && timeSlotViewModel.deliveryId <= 0) {
                            showMessage(
                                message = getString(R.string.error_try_again),
                                length = Snackbar.LENGTH_INDEFINITE,
                                backgroundColor = android.R.color.holo_red_light,
                                actionListener = { this@AccountDeliveryTimeSlotActivity.loadDeliveryTimeSlots() }
                            )
                        } else if (resource.status == SUCCESS) {
                            resource.data?.run {
                                this@AccountDeliveryTimeSlotActivity.deliveryDays = deliveryDays
                                daySpinner.adapter = ArrayAdapter(
                                    this@AccountDeliveryTimeSlotActivity,
                                    android.R.layout.simple_list_item_1,
                                    deliveryDays.map { day ->
                                        with(day.date.split(" ")) {
                                            "${get(1)} ${get(2)} ${get(4)} ${get(5)}"
                                        }
                                    }
                                )
                                daySpinner.setSelection(timeSlotViewModel.dayPosition(deliveryDays))
                            }
                        }
                    }

                    // First load, not forced; the 1006 result in onActivityResult forces a
                    // refresh.
                    loadDeliveryDetails(subscriptionId = subscriptionId, refreshDeliveryDetails = false)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow acts as the back button, and the event is reported as
            // handled.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    //region Utils functions
    private fun dismissSnackbar() {
        // dismisses the currently shown snackbar
        snackbar?.dismiss()
        // Clearing the reference makes later dismiss calls do nothing until a new snackbar is
        // shown.
        snackbar = null
    }

    /**
     * Picks one of three states from the statuses of mode-specific LiveData. Success needs every
     * status in the set to be SUCCESS. An error needs none LOADING and at least one ERROR.
     * Anything else, including values not yet set, shows the loading bar. For example, order
     * SUCCESS with addresses LOADING gives the loading state.
     */
    private fun updateViewState(subscriptionId: Long) {
        val isSuccess = if (timeSlotViewModel.deliveryId > 0) {
            timeSlotViewModel.orderLiveData.value?.status == SUCCESS &&
                    timeSlotViewModel.addressesLiveData.value?.status == SUCCESS
        } else {
            timeSlotViewModel.addressLiveData.value?.status == SUCCESS &&
                    timeSlotViewModel.deliveryLiveData.value?.status == SUCCESS &&
                    timeSlotViewModel.addressesLiveData.value?.status == SUCCESS
        }
        // an error is shown only once nothing is loading anymore
        val isError = if (timeSlotViewModel.deliveryId > 0) {
            timeSlotViewModel.orderLiveData.value?.status != LOADING &&
                    timeSlotViewModel.addressesLiveData.value?.status != LOADING &&
                    (timeSlotViewModel.orderLiveData.value?.status == ERROR ||
                            timeSlotViewModel.addressesLiveData.value?.status == ERROR)
        } else {
            timeSlotViewModel.addressLiveData.value?.status != LOADING &&
                    timeSlotViewModel.deliveryLiveData.value?.status != LOADING &&
                    timeSlotViewModel.addressesLiveData.value?.status != LOADING &&
                    (timeSlotViewModel.addressLiveData.value?.status == ERROR ||
                            timeSlotViewModel.deliveryLiveData.value?.status == ERROR ||
                            timeSlotViewModel.addressesLiveData.value?.status == ERROR)
        }

        when {
            isSuccess -> {
                toolbarLoading.visibility = View.GONE
                contentContainer.visibility = View.VISIBLE
                buttonContainer.visibility = View.VISIBLE

                // Saved addresses are reloaded with both the extra address id and any id returned
                // from the edit screen. When there are none, the spinner shows a single
                // placeholder line, which leaves savedAddresses unused for selection.
                if (timeSlotViewModel.getAddresses().isNotEmpty()) {
                    timeSlotViewModel.loadAddresses(addressIdExtra, addressId)
                } else {
                    addressSpinner.adapter = ArrayAdapter(
                        this@AccountDeliveryTimeSlotActivity,
                        android.R.layout.simple_list_item_1,
                        listOf("Vous n'avez actuellement aucune adresse enregistrée")
                    )
                }

                // Shown only in edit mode and only when the order's delivery date has six words.
                val warningView: TextView =
                    findViewById(R.id.account_delivery_time_slot_delivery_detail_warning)

                if (deliveryId > 0) {

                    // toString on an absent date yields the single word "null", so the size check
                    // fails and the warning stays hidden.
                    val deliveryDate =
                        timeSlotViewModel.orderLiveData.value?.data?.deliveryDate.toString()

                    with(deliveryDate.split(" ")) {
                        // Words 1, 2 and 5 become day/month/year: for words w0 to w5 the text is
                        // "w2/monthNumber(w1)/w5".
                        if (size == 6) {
                            "${get(2)}/${monthNumber(get(1))}/${get(5)}".let { formattedDate ->
                                if (deliveryId > 0) {
                                    warningView.text = getString(
                                        R.string.account_delivery_time_slot_delivery_detail_warning,
                                        formattedDate
                                    )
                                    warningView.visibility = View.VISIBLE
                                }
                            }
                        }
                    }

                    // Tapping the warning opens the address list with the delivery id through
                    // resultLauncher; an OK result there ends this screen with success.
                    warningView.setOnClickListener {
                        Intent(this, AccountDeliveryAddressListActivity::class.java).apply {
                            if (deliveryId > 0) {
                                putExtra(
                                    "extraDeliveryId",
                                    deliveryId
                                )
                                resultLauncher?.launch(this)
                            }
                        }
                    }
                } else {
                    warningView.visibility = View.GONE
                }
            }
            // Hides the content and the confirm button. The retry reloads delivery details without
            // forcing a refresh, and the new statuses redraw through the observers.
            isError -> {
                toolbarLoading.visibility = View.GONE
                contentContainer.visibility = View.GONE
                buttonContainer.visibility = View.GONE

                showMessage(
                    message = getString(R.string.error_try_again),
                    length = Snackbar.LENGTH_INDEFINITE,
                    backgroundColor = android.R.color.holo_red_light,
                    actionListener = {
                        timeSlotViewModel.loadDeliveryDetails(
                            subscriptionId,
                            refreshDeliveryDetails = false
                        )
                    }
                )
            }
            else -> {
                toolbarLoading.visibility = View.VISIBLE
                contentContainer.visibility = View.GONE
                buttonContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Replaces any current snackbar. The retry action and its white text are added only when a
     * listener is given, and the anchor only when an id is given.
     */
    private fun showMessage(
        message: String,
        length: Int,
        backgroundColor: Int,
        anchorViewId: Int? = null,
        actionListener: View.OnClickListener? = null,
    ) {
        dismissSnackbar()
        snackbar = Snackbar.make(findViewById(android.R.id.content), message, length).apply {
            view.setBackgroundColor(ContextCompat.getColor(this@AccountDeliveryTimeSlotActivity, backgroundColor))
            setTextColor(ContextCompat.getColor(this@AccountDeliveryTimeSlotActivity, android.R.color.white))

            anchorViewId?.let { setAnchorView(it) }
            actionListener?.let {
                setAction(R.string.account_payment_retry_button, actionListener)
                setActionTextColor(
                    ContextCompat.getColor(this@AccountDeliveryTimeSlotActivity, android.R.color.white)
                )
            }

            show()
        }
    }

    /**
     * Returns the first failing check's message, or null when all pass. Error texts are put on the
     * spinners' selected views, where a spinner has one (an empty one has none). The checks run in
     * order: address, delivery type, store, day, then hour. Day and hour are still marked even
     * when an earlier message wins. An id of 0 means nothing was selected.
     */
    private fun validateForm(): String? {
        // Errors from an earlier run are cleared first, so only the current failures stay marked.
        var message: String? = null

        (addressSpinner.selectedView as? TextView)?.error = null
        (daySpinner.selectedView as? TextView)?.error = null
        (hourSpinner.selectedView as? TextView)?.error = null

        if (timeSlotViewModel.storeSelection == null) {
            message = "Merci de renseigner votre adresse"
                .also { (addressSpinner.selectedView as? TextView)?.error = it }
        }

        // Each later check sets the message only if no earlier check did, so the first failure in
        // order is returned.
        if (timeSlotViewModel.deliveryType == null && message.isNullOrEmpty())
            message = "Merci de sélectionner le type de livraison"

        if (timeSlotViewModel.deliveryType == DeliveryType.STORE_DELIVERY &&
            timeSlotViewModel.storeSelection == null && message.isNullOrEmpty()
        )
            message = "Merci de sélectionner le magasin"

        // Example: with a store and type set but dayId and hourId both 0, both spinners are marked
        // and the day message is returned.
        if (dayId == 0L) {
            (daySpinner.selectedView as? TextView)?.error = "Merci de sélectionner le jour de livraison"
            if (message.isNullOrEmpty())
                message = "Merci de sélectionner le jour de livraison"
        }

        if (hourId == 0L) {
            (hourSpinner.selectedView as? TextView)?.error = "Merci de sélectionner l'horaire de livraison"
            if (message.isNullOrEmpty())
                message = "Merci de sélectionner l'horaire de livraison"
        }

        return message
    }

    /**
     * Drive slots are requested with the store's id and postal code, falling back to 0 and "" when
     * no store is selected. The type id falls back to 1 when no type is set, and the current day
     * and hour ids are passed along.
     */
    private fun loadDeliveryTimeSlots() {
        timeSlotViewModel.loadDriveTimeSlots(
            timeSlotViewModel.storeSelection?.id ?: 0,
            timeSlotViewModel.storeSelection?.postalCode ?: "",
            timeSlotViewModel.deliveryType?.id ?: 1,
            dayId,
            hourId
        )
    }

    /**
     * Same arguments and fallbacks as loadDeliveryTimeSlots, but it calls the view model's
     * shipping loader.
     */
    private fun loadShippingTimeSlots() {
        timeSlotViewModel.loadShippingTimeSlots(
            timeSlotViewModel.storeSelection?.id ?: 0,
            timeSlotViewModel.storeSelection?.postalCode ?: "",
            timeSlotViewModel.deliveryType?.id ?: 1,
            dayId,
            hourId
        )
    }
    //endregion

    companion object {
        /**
         * Request code that onActivityResult matches for time-slot results that should also close
         * this screen.
         */
        const val INTENT_TIME_SLOT_REQUEST_CODE = 1007
        /**
         * Boolean extra set on every successful exit from this screen, for the caller to read.
         */
        const val EXTRA_TIMESLOT_SUCCESSFULLY_UPDATED = "extraTimeSlotSuccessfullyUpdated"
    }
}
