/*
 * Lets the user change a subscription's person count, recipe count and meal type, shows the
 * resulting price, and confirms the change through a dialog where a delivery date is picked.
 * onCreate registers observers on four view model resources and then calls select with the
 * subscription id taken from the intent. refreshUi seeds the personCount, recipeCount and mealType
 * fields from the selected option and rebuilds the spinners in cascade: person count, then recipe
 * count, then meal type, then price. These three fields are shared state that the spinner
 * listeners rewrite and that every view model query reads. While resources load, a toolbar
 * indicator shows; once none is loading and one has failed, a red snackbar offers a retry.
 */
package com.norvira.account.primary

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.core.data.AccountPaymentViewModel
import app.core.data.ResourceStatus
import app.core.ui.primary.AccountPrimaryViewModel
import app.core.ui.primary.BackClickListener
import app.core.ui.primary.CancelClickListener
import app.core.ui.primary.ConfirmObserver
import app.core.ui.primary.DateSelectedListener
import app.core.ui.primary.OptionsObserver
import app.core.ui.primary.PersonCountSelectedListener
import app.core.ui.primary.PriceObserver
import app.core.ui.primary.RetryClickListener
import app.core.ui.primary.StatusObserver
import app.core.ui.primary.ValidateClickListener
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norvira.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.ResolverStyle
import java.util.Locale

class AccountPrimaryActivity : AppCompatActivity() {

    val confirmationStore: AccountPaymentViewModel by inject()

    /**
     * Read from the intent on first access; it is 0 when the extra is absent.
     */
    val subscriptionId by lazy {
        intent.getLongExtra("extraSubscriptionId", 0L)
    }
    
    val viewModel: AccountPrimaryViewModel by viewModel()


    lateinit var validateButton: Button
    lateinit var toolbarLoading: FrameLayout

    /**
     * Current selection, seeded by refreshUi and changed by spinner listeners; passed to priceFor
     * and mealTypesFor.
     */
    var personCount = 0
    var recipeCount = 0
    var mealType = ""
    /**
     * Kept so that showing a new error first dismisses the one already on screen.
     */
    var snackbar: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_primary)
        toolbarLoading = findViewById(R.id.account_primary_toolbar_loading)
        val toolbar = findViewById<Toolbar>(R.id.account_primary_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.account_primary_title)
        }

        findViewById<Button>(R.id.account_primary_cancel_button).setOnClickListener(BackClickListener(this))
        validateButton = findViewById(R.id.account_primary_validate_button)

        viewModel.statusResource.observe(this, StatusObserver(this))
        viewModel.priceResource.observe(this, PriceObserver(this))
        viewModel.optionsResource.observe(this, OptionsObserver(this))
        viewModel.confirmResource.observe(this, ConfirmObserver(this))
        viewModel.select(subscriptionId)
    }

    fun updatePriceDisplay() {
        // A null result shows both amounts as 0,00 €; Locale.FRANCE gives a comma separator, so a
        // price of 12.5 reads "12,50 €".
        val result = viewModel.priceFor(personCount, recipeCount, mealType)
        findViewById<TextView>(R.id.account_primary_price_value).text =
            getString(
                R.string.account_primary_price_value,
                "${String.format(Locale.FRANCE, "%.2f", result?.price?.toDouble() ?: 0.0)} €",
                "${String.format(Locale.FRANCE, "%.2f", result?.total?.toDouble() ?: 0.0)} €"
            )
    }

    fun setupMealTypeSpinner() {
        val typeKeys = mutableListOf<String>()
        val typeLabels = mutableListOf<String>()
        var selectedIndex: Int? = null
        // Keys are kept for the listener and labels only for display, with the first letter
        // title-cased, e.g. "classic" becomes "Classic".
        viewModel.mealTypesFor(personCount, recipeCount).forEachIndexed { index, key ->
            typeKeys.add(key)
            typeLabels.add(key.replaceFirstChar { ch -> ch.titlecase(Locale.FRANCE) })
            // If the current mealType is not offered, selectedIndex stays null and setSelection is
            // not called.
            if (key == mealType) selectedIndex = index
        }

        val mealTypeSpinner = findViewById<Spinner>(R.id.account_primary_meal_type)
        mealTypeSpinner.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            typeLabels.toTypedArray()
        )
        // The old listener, bound to the previous key list, is detached while the selection is set
        // programmatically.
        mealTypeSpinner.onItemSelectedListener = null
        selectedIndex?.let { mealTypeSpinner.setSelection(it) }

        mealTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The chosen key is rechecked against a fresh list and falls back to its first
                // entry; this expects mealTypesFor to return at least one type.
                mealType = typeKeys[position]
                val allMealTypes = viewModel.mealTypesFor(personCount, recipeCount)
                if (mealType !in allMealTypes) mealType = allMealTypes[0]
                updatePriceDisplay()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }


    fun setupRecipeCountSpinner() {
        val recipeCounts = mutableListOf<Int>()
        val recipeCountLabels = mutableListOf<String>()
        var selectedIndex: Int? = null
        // The pair is used as inclusive bounds, so (2, 4) yields 2, 3 and 4, labelled "2 recettes"
        // and so on; if first exceeds second, the spinner is empty.
        val firstCount = viewModel.recipeRange(personCount).first
        val lastCount = viewModel.recipeRange(personCount).second
        (firstCount..lastCount).forEach { count ->
            recipeCounts.add(count)
            recipeCountLabels.add("$count recettes")
            // Counts are unique and ascending, so indexOf returns the loop position of the match.
            if (count == recipeCount) selectedIndex = recipeCounts.indexOf(count)
        }

        val recipeCountSpinner = findViewById<Spinner>(R.id.account_primary_recipe_count)
        recipeCountSpinner.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            recipeCountLabels.toTypedArray()
        )
        recipeCountSpinner.onItemSelectedListener = null
        selectedIndex?.let { recipeCountSpinner.setSelection(it) }

        recipeCountSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A new recipe count can drop the current meal type, so it is reset to the first
                // available one before the meal spinner is rebuilt; the price is refreshed only
                // through that spinner's listener.
                recipeCount = recipeCounts[position]
                val availableTypes = viewModel.mealTypesFor(personCount, recipeCount)
                if (mealType !in availableTypes) mealType = availableTypes[0]
                setupMealTypeSpinner()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    fun updateValidateButton() {
        // Dimmed to 0.2 when not ready or not valid; the listener is still attached, but onClick
        // rechecks the same condition, so taps on a dimmed button do nothing.
        validateButton.alpha = if (viewModel.isReady() && viewModel.canValidate()) 1f else 0.2f
        validateButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (viewModel.isReady() && viewModel.canValidate()) {
                    val alertDialog = AlertDialog.Builder(this@AccountPrimaryActivity).create()
                    val dialogView = layoutInflater.inflate(R.layout.dialog_account_confirmation, null)

                    // Dates are read once from the store's current value, not observed; a null
                    // state gives an empty spinner.
                    val stateData = confirmationStore.stateLiveData.value
                    val dates = stateData?.dates ?: emptyList()

                    // Each string is parsed as an ISO date and shown as day, full French month
                    // name and year; a string that fails to parse is reported to Crashlytics and
                    // shown as is.
                    val formattedDates = dates.map { dateStr ->
                        try {
                            LocalDate.parse(dateStr).format(
                                DateTimeFormatter.ofPattern("dd MMMM yyyy")
                                    .withLocale(Locale.FRENCH)
                                    .withResolverStyle(ResolverStyle.STRICT)
                            )
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e); dateStr
                        }
                    }

                    dialogView.findViewById<Spinner>(R.id.dialog_account_confirmation_date).adapter =
                        ArrayAdapter(this@AccountPrimaryActivity, android.R.layout.simple_list_item_1, formattedDates.toTypedArray())

                    // The listener gets the raw strings; map keeps order, so spinner positions
                    // match indices in dates.
                    dialogView.findViewById<Spinner>(R.id.dialog_account_confirmation_date).onItemSelectedListener =
                        DateSelectedListener(this@AccountPrimaryActivity, dates)
                    dialogView.findViewById<Button>(R.id.dialog_account_confirmation_cancel).setOnClickListener(
                        CancelClickListener(alertDialog)
                    )
                    dialogView.findViewById<Button>(R.id.dialog_account_confirmation_validate).setOnClickListener(
                        ValidateClickListener(this@AccountPrimaryActivity, alertDialog)
                    )

                    alertDialog.setView(dialogView)
                    alertDialog.show()
                }
            }
        })
    }

    fun setToolbarLoading(visible: Boolean) {
        toolbarLoading.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showErrorSnackbar(message: String, duration: Int, clickListener: View.OnClickListener) {
        // Clearing the field first means only one error snackbar exists at a time.
        snackbar?.dismiss()
        snackbar = null
        snackbar = Snackbar.make(
            findViewById(android.R.id.content),
            message, duration
        ).apply {
            view.setBackgroundColor(ContextCompat.getColor(this@AccountPrimaryActivity, android.R.color.holo_red_light))
            setTextColor(ContextCompat.getColor(this@AccountPrimaryActivity, android.R.color.white))
            setAction(R.string.account_primary_retry_button, clickListener)
            setActionTextColor(ContextCompat.getColor(this@AccountPrimaryActivity, android.R.color.white))
            show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Marks the result as cancelled before leaving through the back navigation.
                setResult(RESULT_CANCELED)
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun refreshUi(activity: AccountPrimaryActivity) {
            activity.updateValidateButton()
            if (activity.viewModel.isReady()) {
                // Take the current values from the option matching the selected id
                activity.personCount = activity.viewModel.optionsResource.value?.data
                    ?.firstOrNull { it.id == activity.viewModel.selectedOptionId() }?.personCount ?: 0
                // Same lookup as above; with no option matching selectedOptionId, the fields
                // become 0, 0 and an empty string.
                activity.recipeCount = activity.viewModel.optionsResource.value?.data
                    ?.firstOrNull { it.id == activity.viewModel.selectedOptionId() }?.recipeCount ?: 0
                activity.mealType = activity.viewModel.optionsResource.value?.data
                    ?.firstOrNull { it.id == activity.viewModel.selectedOptionId() }?.mealType ?: ""

                // Person counts come from an inclusive range, labelled "n personnes";
                // selectedIndex is the offset of the current personCount from the first.
                val personCounts = mutableListOf<Int>()
                val personCountLabels = mutableListOf<String>()
                val firstCount = activity.viewModel.personRange().first
                val lastCount = activity.viewModel.personRange().second
                var selectedIndex: Int? = null
                (firstCount..lastCount).forEachIndexed { index, count ->
                    personCounts.add(count)
                    personCountLabels.add("$count personnes")
                    if (count == activity.personCount) selectedIndex = index
                }

                val personCountSpinner = activity.findViewById<Spinner>(R.id.account_primary_person_count)
                personCountSpinner.adapter = ArrayAdapter(
                    activity,
                    android.R.layout.simple_list_item_1,
                    personCountLabels.toTypedArray()
                )
                // Same pattern as the other spinners: detach, select the current value, then
                // attach a listener that gets the list of counts.
                personCountSpinner.onItemSelectedListener = null
                selectedIndex?.let { personCountSpinner.setSelection(it) }
                personCountSpinner.onItemSelectedListener = PersonCountSelectedListener(activity, personCounts)

                // The order matters, since each step reads the fields set just above and the
                // recipe range depends on personCount.
                activity.setupRecipeCountSpinner()
                activity.setupMealTypeSpinner()
                activity.updatePriceDisplay()
                // Content becomes visible only on this ready path.
                activity.findViewById<RelativeLayout>(R.id.account_primary_content).visibility = View.VISIBLE
                activity.setToolbarLoading(false)
            } else {
                // An error only counts once nothing is loading any more
                val hasError = if (
                    activity.viewModel.statusResource.value?.status != ResourceStatus.LOADING &&
                    activity.viewModel.priceResource.value?.status != ResourceStatus.LOADING &&
                    activity.viewModel.optionsResource.value?.status != ResourceStatus.LOADING
                ) {
                    // Example: status ERROR, price SUCCESS and options LOADING give false, so the
                    // loading indicator stays; once options leaves LOADING, the error is reported.
                    // A resource with no value counts as neither loading nor failed.
                    activity.viewModel.statusResource.value?.status == ResourceStatus.ERROR ||
                        activity.viewModel.priceResource.value?.status == ResourceStatus.ERROR ||
                        activity.viewModel.optionsResource.value?.status == ResourceStatus.ERROR
                } else {
                    false
                }
                if (hasError) {
                    activity.setToolbarLoading(false)
                    activity.showErrorSnackbar(
                        activity.getString(R.string.account_primary_fetch_error),
                        Snackbar.LENGTH_INDEFINITE,
                        RetryClickListener(activity)
                    )
                } else {
                    // Not ready and no error yet, so data is taken to be still loading.
                    activity.setToolbarLoading(true)
                }
            }
        }
    }
}
