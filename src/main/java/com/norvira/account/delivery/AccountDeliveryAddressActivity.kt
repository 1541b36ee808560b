/*
 * Add-or-edit screen for a delivery address: a JSON address passed in the intent switches it to
 * edit mode, which pre-fills the fields and keeps that address as the fallback when the user does
 * not pick a new one. The autocomplete field, the other text fields and the submit button get
 * helper objects that are given this activity. validateForm builds a map of per-field messages and
 * writes them into the layouts only once validationShown is set. submitAddress builds an
 * AddressRequest.Data and passes it to the view model, whose savedAddress and error results come
 * back through observers registered in onCreate.
 */
package com.norvira.account.delivery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.norvira.R
import com.norvira.data.api.json.AddressJson
import com.norvira.helper.AddressAutoCompleteEditText
import core.app.account.address.AddressErrorObserver
import core.app.account.address.AddressSavedObserver
import core.app.account.address.AddressSearchWatcher
import core.app.account.address.AddressSelectedListener
import core.app.account.address.AddressViewModel
import core.app.account.address.FieldTextWatcher
import core.app.account.address.SubmitClickListener
import core.app.data.request.AddressRequest
import com.norvira.data.address.Place
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.regex.Pattern

class AccountDeliveryAddressActivity : AppCompatActivity() {

    /**
     * Null when the extra is absent, which means add mode; non-null means edit mode and decides
     * the toolbar title, the button label, the address validation and the submit fallbacks.
     */
    private val addressJson by lazy {
        intent.getStringExtra("extraAddressData")?.let {
            Gson().fromJson(it, AddressJson::class.java)
        }
    }
    /**
     * Falls back to false when the extra is missing, which happens whenever createIntent receives
     * a null isDefault.
     */
    private val isDefaultFromIntent by lazy {
        intent.getBooleanExtra("extraAddressDataIsDefault", false)
    }
    /**
     * When true the default-address switch is hidden and forced off in onCreate.
     */
    private val addFromTimeSlot by lazy {
        intent.getBooleanExtra("extraAddressAddFromTimeSlot", false)
    }

    /**
     * Every lazy view lookup resolves on first access, so none of these may be read before
     * setContentView runs in onCreate.
     */
    private val loadingLayout by lazy { findViewById<FrameLayout>(R.id.account_delivery_address_toolbar_loading) }

    private val aliasLayout by lazy {
        findViewById<TextInputLayout>(R.id.account_delivery_address_alias_layout)
    }
    private val aliasInput by lazy {
        findViewById<TextInputEditText>(R.id.account_delivery_address_alias)
    }
    private val firstNameLayout by lazy {
        findViewById<TextInputLayout>(R.id.account_delivery_address_first_name_layout)
    }
    private val firstNameInput by lazy {
        findViewById<TextInputEditText>(R.id.account_delivery_address_first_name)
    }
    private val lastNameLayout by lazy {
        findViewById<TextInputLayout>(R.id.account_delivery_address_last_name_layout)
    }
    private val lastNameInput by lazy {
        findViewById<TextInputEditText>(R.id.account_delivery_address_last_name)
    }
    private val addressAutoCompleteLayout by lazy {
        findViewById<TextInputLayout>(R.id.account_delivery_address_autocomplete_layout)
    }
    private val addressAutoCompleteInput by lazy {
        findViewById<AddressAutoCompleteEditText>(R.id.account_delivery_address_autocomplete)
    }
    private val phoneLayout by lazy {
        findViewById<TextInputLayout>(R.id.account_delivery_address_phone_layout)
    }
    private val phoneInput by lazy {
        findViewById<TextInputEditText>(R.id.account_delivery_address_phone)
    }
    private val instructionsInput by lazy {
        findViewById<TextInputEditText>(R.id.account_delivery_address_instructions)
    }
    private val defaultSwitch by lazy {
        findViewById<SwitchMaterial>(R.id.account_delivery_address_default_value)
    }

    private val submitButton by lazy { findViewById<Button>(R.id.account_delivery_address_button) }

    /**
     * Obtained through Koin's viewModel delegate, so it is scoped to this activity.
     */
    private val addressViewModel by viewModel<AddressViewModel>()

    /**
     * While false, validateForm still computes whether errors exist but leaves every layout's
     * error display untouched.
     */
    var validationShown = false
    private var snackbar: Snackbar? = null
    /**
     * Stays 0 in add mode; edit mode copies the JSON id, and validateForm rejects an edited
     * address whose id is not positive.
     */
    var addressId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_account_delivery_address)
        setSupportActionBar(findViewById(R.id.account_delivery_address_toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = if (addressJson == null) {
                getString(R.string.account_delivery_address_add_title)
            } else {
                getString(R.string.account_delivery_address_update_title)
            }
        }

        // Only the autocomplete field gets the search watcher and selection listener; its typed
        // text alone does not supply the address components used on submit.
        addressAutoCompleteInput.addWatcher(AddressSearchWatcher(this))
        addressAutoCompleteInput.onAddressSelected = AddressSelectedListener(this)

        addressJson?.let { json ->
            aliasInput.setText(json.alias)
            firstNameInput.setText(json.firstName)
            lastNameInput.setText(json.lastName)
            addressAutoCompleteInput.setText(json.fullAddress)
            phoneInput.setText(json.phone)
            instructionsInput.setText(json.complement)
            // Edit mode only; in add mode the switch keeps its layout default.
            defaultSwitch.isChecked = isDefaultFromIntent
            addressId = json.id
        }

        // The autocomplete field is left out here because its changes already go through
        // AddressSearchWatcher.
        listOf(aliasInput, firstNameInput, lastNameInput, phoneInput, instructionsInput)
            .forEach { it.addTextChangedListener(FieldTextWatcher(this)) }

        findViewById<Group>(R.id.account_delivery_address_default_group).visibility =
            if (addFromTimeSlot) View.GONE else View.VISIBLE

        // Runs after the pre-fill block, so it overrides the default flag read from the intent.
        if (addFromTimeSlot) {
            defaultSwitch.isChecked = false
        }

        submitButton.text = if (addressJson == null) {
            getString(R.string.account_delivery_address_add_button_label)
        } else {
            getString(R.string.account_delivery_address_update_button_label)
        }
        submitButton.setOnClickListener(SubmitClickListener(this))

        // Observers follow this activity's lifecycle and receive results only while it is at least
        // started.
        addressViewModel.savedAddress.observe(this, AddressSavedObserver(this))
        addressViewModel.error.observe(this, AddressErrorObserver(this))
    }

    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
            // The toolbar up arrow behaves exactly like the system back action.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    /**
     * Runs inside the passed activity's scope, so every field read belongs to that instance. Each
     * value prefers the new autocomplete selection and falls back to the edited JSON; if no postal
     * code or no street can be found, nothing is sent.
     */
    fun submitAddress(activity: AccountDeliveryAddressActivity) {
        activity.run {
            val postalCode = addressAutoCompleteInput.addressSelected?.components?.postalCode
                ?: addressJson?.postalCode?.code

            postalCode?.let {
                // Street line from the selection, e.g. number "12" and street "Rue Haute" give "12
                // Rue Haute"; trim drops the leading space when the number is empty.
                val address = addressAutoCompleteInput.addressSelected?.components
                    ?.let { "${it.streetNumber} ${it.street}".trim() }
                    ?: addressJson?.address

                address?.let {
                    // Coordinates come from the selection, else from the stored latitude and
                    // longitude when both are set, else from looking up the stored full address;
                    // if all fail, latitude and longitude are sent as null.
                    val location = addressAutoCompleteInput.addressSelected?.location
                        ?: addressJson?.run {
                            if (latitude != null && longitude != null) {
                                Place.Location(latitude!!, longitude!!)
                            } else {
                                addressViewModel.placeFinder.findPlace(fullAddress)
                                    ?.location
                            }
                        }

                    addressViewModel.run {
                        // In add mode id is null and addressId is 0; in edit mode both carry the
                        // JSON id.
                        val data = AddressRequest.Data(
                            id = addressJson?.id,
                            alias = aliasInput.text.toString(),
                            firstName = firstNameInput.text.toString(),
                            lastName = lastNameInput.text.toString(),
                            address = address,
                            postalCode = postalCode,
                            addressId = addressId,
                            country = "France",
                            phone = phoneInput.text.toString(),
                            // "RAS" is sent when no delivery instructions are given
                            complement = instructionsInput.text.let {
                                if (it.isNullOrEmpty()) "RAS" else it.toString()
                            },
                            latitude = location?.latitude,
                            longitude = location?.longitude,
                            isDefault = defaultSwitch.isChecked
                        )

                        saveAddress(data)
                    }
                }
            }
        }
    }

    /**
     * Exposes the private lazy views to the helper classes; the JVM names keep these methods from
     * clashing with the getters generated for the properties.
     */
    @JvmName("submitButtonView") fun getSubmitButton() = submitButton

    @JvmName("loadingLayoutView") fun getLoadingLayout() = loadingLayout

    // Returns true when at least one field has an error
    fun validateForm() = mutableMapOf<Field, String>().apply {
        aliasInput.text.apply {
            if (isNullOrEmpty()) {
                put(Field.ALIAS, "L'intitulé de l'adresse est obligatoire")
            } else if (aliasInput.text.toString().length < 2) {
                put(Field.ALIAS, "L'intitulé de l'adresse doit avoir au moins 2 caractères")
            }
        }
        firstNameInput.text.apply {
            if (isNullOrEmpty()) {
                put(Field.FIRST_NAME, "Le prénom est obligatoire")
            } else if (firstNameInput.text.toString().length < 2) {
                put(Field.FIRST_NAME, "Le prénom semble invalide")
            }
        }
        lastNameInput.text.apply {
            if (isNullOrEmpty()) {
                put(Field.LAST_NAME, "Le nom est obligatoire")
            } else if (lastNameInput.text.toString().length < 2) {
                put(Field.LAST_NAME, "Le nom semble invalide")
            }
        }
        // In add mode addressJson is null, so this is false. In edit mode it is true only while
        // the field text still equals the stored full address, which skips the selection checks.
        val sameAddress = addressJson?.fullAddress == addressAutoCompleteInput.text.toString()
        // A changed or new address needs a selection from the suggestion list; typed text alone is
        // reported as missing.
        if (sameAddress == false && addressAutoCompleteInput.addressSelected == null) {
            put(Field.ADDRESS, "L'adresse est obligatoire")
        } else if (sameAddress == false &&
            addressAutoCompleteInput.addressSelected?.components == null
        ) {
            put(Field.ADDRESS, "L'adresse semble invalide")
        } else if (addressJson != null && addressId <= 0) {
            put(Field.ADDRESS, "L'adresse semble invalide")
        }
        phoneInput.text.apply {
            if (isNullOrEmpty()) {
                put(Field.PHONE, "Merci de renseigner votre numéro de téléphone")
            } else if (!Pattern.compile("^0[1-79]([0-9]{2}){4}\$")
                .matcher(phoneInput.text.toString()).matches()
            ) {
                put(Field.PHONE, "Votre numéro de téléphone semble invalide")
            }
        }

        // Each field's error is cleared when it has no message and set otherwise, so a message
        // disappears once its field becomes valid.
        if (validationShown) {
            get(Field.ALIAS).run {
                if (isNullOrEmpty()) {
                    aliasLayout.isErrorEnabled = false
                    aliasLayout.error = null
                } else {
                    aliasLayout.isErrorEnabled = true
                    aliasLayout.error = this
                }
            }
            get(Field.FIRST_NAME).run {
                if (isNullOrEmpty()) {
                    firstNameLayout.isErrorEnabled = false
                    firstNameLayout.error = null
                } else {
                    firstNameLayout.isErrorEnabled = true
                    firstNameLayout.error = this
                }
            }
            get(Field.LAST_NAME).run {
                if (isNullOrEmpty()) {
                    lastNameLayout.isErrorEnabled = false
                    lastNameLayout.error = null
                } else {
                    lastNameLayout.isErrorEnabled = true
                    lastNameLayout.error = this
                }
            }
            get(Field.ADDRESS).run {
                if (isNullOrEmpty()) {
                    addressAutoCompleteLayout.isErrorEnabled = false
                    addressAutoCompleteLayout.error = null
                } else {
                    addressAutoCompleteLayout.isErrorEnabled = true
                    addressAutoCompleteLayout.error = this
                }
            }
            get(Field.PHONE).run {
                if (isNullOrEmpty()) {
                    phoneLayout.isErrorEnabled = false
                    phoneLayout.error = null
                } else {
                    phoneLayout.isErrorEnabled = true
                    phoneLayout.error = this
                }
            }
        }
    }.isNotEmpty()

    /**
     * Only one snackbar is kept at a time; the previous one is dismissed before a new one is
     * built.
     */
    fun showErrorSnackbar(message: String, clickListener: View.OnClickListener?) {
        snackbar?.dismiss()
        snackbar = null

        snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
        snackbar?.run {
            view.setBackgroundColor(ContextCompat.getColor(this@AccountDeliveryAddressActivity, android.R.color.holo_red_light))
            setTextColor(ContextCompat.getColor(this@AccountDeliveryAddressActivity, android.R.color.white))
            // Anchored to the button container so the message appears above the submit button
            // rather than over it.
            setAnchorView(R.id.account_delivery_address_button_container)
            // A retry action is added only when a listener is supplied; otherwise the snackbar
            // just shows the message.
            clickListener?.let {
                setAction(R.string.account_delivery_retry_button, it)
                setActionTextColor(ContextCompat.getColor(this@AccountDeliveryAddressActivity, android.R.color.white))
            }
            show()
        }
    }

    /**
     * Keys for the error map built in validateForm; each maps to one input layout.
     */
    enum class Field {
        ALIAS, FIRST_NAME, LAST_NAME, ADDRESS, PHONE
    }

    companion object {
        /**
         * The address is serialized with Gson and read back lazily by addressJson. A null
         * isDefault leaves its extra out, which reads as false, while the time-slot flag is always
         * written.
         */
        fun createIntent(
            context: Context,
            address: AddressJson?,
            isDefault: Boolean?,
            addFromTimeSlot: Boolean = false
        ) = Intent(context, AccountDeliveryAddressActivity::class.java).apply {
            // A given address opens the screen in edit mode, with its default flag.
            address?.let { putExtra("extraAddressData", Gson().toJson(it, AddressJson::class.java)) }
            isDefault?.let { putExtra("extraAddressDataIsDefault", it) }
            putExtra("extraAddressAddFromTimeSlot", addFromTimeSlot)
        }
    }
}
