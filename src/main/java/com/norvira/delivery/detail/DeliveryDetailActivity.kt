/*
 * Shows one delivery as a two-column grid with a delivery header, category headers and product
 * rows, and a tab for each category. In onCreate the Activity observes the view model's resources,
 * then merges the stored delivery, the planning categories and selection changes into one
 * MediatorLiveData. Each emission refreshes the title and selections when the delivery's hash
 * changes and rebuilds the tabs when the planning's hash changes. It then always submits a freshly
 * built item list. updateSelections fills viewModel.selectedProducts, which buildItems and the add
 * and delete callbacks read for quantities, so it must run before buildItems on a new delivery.
 * User actions arrive through the adapter's Listener callbacks and go to the view model, and a
 * successful time slot change in another screen refreshes the delivery on return.
 */
package com.norvira.delivery.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.data.ResourceStatus as Status
import app.core.data.remote.model.delivery.DeliveryDetail
import app.core.feature.delivery.SelectionObserver
import app.core.feature.delivery.DeliveryDetailAdapter
import app.core.feature.delivery.DeliveryDetailAdapter.CategoryHeaderItem
import app.core.feature.delivery.DeliveryDetailAdapter.DeliveryHeaderItem
import app.core.feature.delivery.DeliveryDetailAdapter.NotAvailableItem
import app.core.feature.delivery.DeliveryDetailAdapter.ProductItem
import app.core.feature.delivery.DeliveryDetailAdapter.ViewType
import app.core.feature.delivery.DeliveryDetailViewModel
import app.core.feature.delivery.DeliveryDetailViewModel.Category
import app.core.feature.delivery.DeliveryDetailViewModel.Product
import com.norvira.delivery.detail.DeliveryDetailItem.ProductType
import app.core.feature.delivery.DeliveryDetailViewModel.Selection
import app.core.feature.delivery.DeliverySpanSizeLookup
import app.core.feature.delivery.PortionsObserver
import app.core.feature.delivery.RetryClickListener
import app.core.feature.delivery.SummaryClickListener
import app.core.feature.delivery.TabSelectionListener
import app.core.feature.delivery.TabSyncScrollListener
import app.core.util.DateLabels
import com.batch.android.Batch
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norvira.R
import com.norvira.account.delivery.AccountDeliveryTimeSlotActivity
import com.norvira.delivery.product.DeliveryProductActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.security.InvalidKeyException

/**
 * Implements the adapter's Listener, so rows in the grid call back here for add, delete, click,
 * delivery state, time slot and portion actions.
 */
class DeliveryDetailActivity : AppCompatActivity(),
    DeliveryDetailAdapter.Listener {
    companion object {
        const val DEFAULT_INT = 0
        /**
         * onActivityResult matches this request code to recognize the result of the time slot
         * screen.
         */
        private const val TIME_SLOT_REQUEST_CODE = 1005

        /**
         * Stores the id under "extraDeliveryId", the same key that deliveryId reads back and that
         * the product and time slot screens receive.
         */
        @JvmStatic
        fun newIntent(context: Context, deliveryId: Long): Intent {
            val intent = Intent(context, DeliveryDetailActivity::class.java)
            intent.putExtra("extraDeliveryId", deliveryId)
            return intent
        }
    }

    /**
     * Read lazily, so the intent is consulted only on first access. A missing extra yields 0. The
     * viewModel factory passes this value, so the first viewModel access triggers the read.
     */
    val deliveryId: Long by lazy { intent.getLongExtra("extraDeliveryId", DEFAULT_INT.toLong()) }

    /**
     * These views are looked up lazily and must not be touched before setContentView runs in
     * onCreate.
     */
    val tabLayout: TabLayout by lazy { findViewById(R.id.delivery_detail_tabs) }
    val recyclerView: RecyclerView by lazy { findViewById(R.id.delivery_detail_list) }
    val summaryButton: ExtendedFloatingActionButton by lazy { findViewById(R.id.delivery_detail_summary_button) }

    /**
     * updateTabs re-selects this index after it rebuilds the tabs. It starts at 0, and getTabAt
     * ignores an index that is out of range.
     */
    var selectedTabIndex: Int = DEFAULT_INT

    // region ViewModel
    val viewModel: DeliveryDetailViewModel by viewModel { parametersOf(deliveryId) }
    // endregion

    // region Adapter
    val adapter = DeliveryDetailAdapter(this)
    /**
     * Two spans per row. The DeliverySpanSizeLookup installed in onCreate decides how many of the
     * two each item takes.
     */
    val layoutManager = GridLayoutManager(this, 2)
    // endregion

    // region Snackbar
    private val toolbarLoading: FrameLayout by lazy { findViewById(R.id.delivery_detail_toolbar_loading) }
    fun setToolbarLoading(loading: Boolean) {
        toolbarLoading.isVisible = loading
    }

    /**
     * When planning is closed, the spinner is hidden whatever the load state. Otherwise an error
     * snackbar with retry appears only once neither resource is loading. For example, delivery
     * ERROR with planning LOADING keeps the spinner and shows no snackbar until planning finishes.
     * A resource with no value counts as neither loading nor failed.
     */
    fun updateRetryState() {
        if (viewModel.isPlanningClosed()) {
            setToolbarLoading(false)
        } else {
            val isLoading = viewModel.deliveryResource.value?.status == Status.LOADING || viewModel.planningResource.value?.status == Status.LOADING
            val hasError = viewModel.deliveryResource.value?.status == Status.ERROR || viewModel.planningResource.value?.status == Status.ERROR

            if (hasError && !isLoading) {
                setToolbarLoading(false)
                showSnackbar(getString(R.string.error_try_again), Snackbar.LENGTH_INDEFINITE, android.R.color.holo_red_light, RetryClickListener(this))
            } else {
                setToolbarLoading(true)
            }
        }
    }

    /**
     * Holds at most one snackbar. showSnackbar dismisses the previous one first, so repeated
     * indefinite error bars never stack.
     */
    private var snackbar: Snackbar? = null
    fun dismissSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    /**
     * backgroundColor is a color resource id resolved through ContextCompat. The action button is
     * added only when a listener is given, and it always carries the global_error_retry label
     * whatever the message says. The bar attaches to android.R.id.content.
     */
    fun showSnackbar(
        message: String,
        duration: Int = Snackbar.LENGTH_LONG,
        @ColorRes backgroundColor: Int? = null,
        listener: View.OnClickListener? = null)
    {
        dismissSnackbar()
        snackbar = Snackbar.make(findViewById(android.R.id.content), message, duration).apply {
            setTextColor(ContextCompat.getColor(this@DeliveryDetailActivity, android.R.color.white))
            backgroundColor?.let { view.setBackgroundColor(ContextCompat.getColor(this@DeliveryDetailActivity, backgroundColor)) }
            listener?.let {
                setAction(R.string.global_error_retry, listener)
                setActionTextColor(ContextCompat.getColor(this@DeliveryDetailActivity, android.R.color.white))
            }
            show()
        }
    }
    // endregion

    private var lastDeliveryHash = DEFAULT_INT
    /**
     * Hashes of the last delivery and planning list that the merged observer handled. 0 means
     * nothing has been handled yet.
     */
    private var lastPlanningHash = DEFAULT_INT

    /**
     * A mutable holder. Each MediatorLiveData source mutates the current instance and assigns it
     * back to value, which is what makes the observer fire again.
     */
    data class DeliveryAndPlanning(var delivery: DeliveryDetail? = null, var planningCategories: List<Category>? = null)

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_detail)

        //Binding
        setSupportActionBar(findViewById<Toolbar>(R.id.delivery_detail_toolbar))

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = ""
        }

        tabLayout.apply {
            isSmoothScrollingEnabled = true
        }

        recyclerView.apply {
            // No change animations run when submitList replaces rows on every emission.
            itemAnimator = null
            setHasFixedSize(true)
            // The span lookup is set on the shared GridLayoutManager before that manager is
            // attached to the list.
            this@DeliveryDetailActivity.layoutManager.spanSizeLookup = DeliverySpanSizeLookup(this@DeliveryDetailActivity)
            layoutManager = this@DeliveryDetailActivity.layoutManager
            adapter = this@DeliveryDetailActivity.adapter
        }

        summaryButton.setOnClickListener(SummaryClickListener(this))

        //Observers
        viewModel.deliveryResource.observe(this, DeliveryObserver(this))
        viewModel.planningResource.observe(this, PlanningObserver(this))
        viewModel.cartUpdate.observe(this, LoadStateObserver(this))
        viewModel.stateUpdate.observe(this, DeliveryStateObserver(this))

        viewModel.portionsUpdate.observe(this, PortionsObserver(this))
        viewModel.selectionUpdate.observe(this, SelectionObserver(this))

        //Data: delivery, planning and selection changes are combined into one value
        MediatorLiveData<DeliveryAndPlanning>().apply {
            //Delivery
            addSource(viewModel.repository.database.deliveryDao.getDelivery(viewModel.deliveryId)) {
                // A new delivery replaces only the delivery field and keeps the last planning
                // categories.
                value = (value ?: DeliveryAndPlanning()).apply { delivery = it }
            }

            //Planning
            addSource(viewModel.planning) {
                // A new planning list replaces only the categories and keeps the last delivery.
                value = (value ?: DeliveryAndPlanning()).apply { planningCategories = it }
            }

            // A selection change carries no data. Re-emitting the same holder makes the observer
            // rebuild items from the updated selectedProducts, while the hash checks skip the
            // title and tab work.
            addSource(viewModel.selectionUpdate) {
                value = value ?: DeliveryAndPlanning()
            }
            observe(this@DeliveryDetailActivity, Observer { deliveryAndPlanning ->
                // Only update delivery when its hashCode has changed
                val delivery = deliveryAndPlanning.delivery
                // The order matters here: updateSelections refills selectedProducts before
                // onSelectionsUpdated is called and before buildItems below reads quantities.
                if (delivery != null && delivery.hashCode() != lastDeliveryHash) {
                    lastDeliveryHash = deliveryAndPlanning.delivery?.hashCode() ?: 0
                    updateTitle(deliveryAndPlanning.delivery)
                    updateSelections(deliveryAndPlanning.delivery)
                    viewModel.onSelectionsUpdated()
                }

                // Only update planning when its hashCode has changed
                val planning = deliveryAndPlanning.planningCategories
                // updateTabs tears down and rebuilds every tab and listener, so it runs only when
                // the planning list's hash differs from the last one handled.
                if (planning != null && planning.hashCode() != lastPlanningHash) {
                    lastPlanningHash = deliveryAndPlanning.planningCategories?.hashCode() ?: 0
                    updateTabs(deliveryAndPlanning.planningCategories)
                }

                // Runs on every emission, including selection-only ones, so quantities and button
                // states in rows always reflect the current selections.
                adapter.submitList(buildItems(deliveryAndPlanning))
            })
        }
        Batch.User.trackEvent("visited_screen", "deliveryDetail")
    }
    // endregion

    private fun updateTitle(delivery: DeliveryDetail?) {
        // A null delivery leaves the current title untouched.
        if (delivery == null) return
        var title = ""
        try {
            // Date.toString() gives "EEE MMM dd ...": day, month, day of month
            val parts = delivery.info.date.toString().split(" ")
            // The title uses parts[0] for the day name, parts[2] for the day number and parts[1]
            // for the month name. Four or more tokens are required; otherwise the date part is
            // empty.
            title = if (parts.size > 3) {
                DateLabels.dayName(parts[0]) + " " + parts[2] + " " + DateLabels.monthName(parts[1])
            } else {
                ""
            }
            val info = delivery.info
            // Hours are appended only when both hours are positive, and the format string receives
            // the start hour first and then the end hour.
            if (info.startHour > 0 && info.endHour > 0) {
                val hours = getString(R.string.delivery_detail_delivery_hour).format(delivery.info.startHour, delivery.info.endHour)
                title += " $hours"
            }
        } catch (e: Exception) {
            // Any exception is recorded in Crashlytics, and the title becomes whatever was built
            // before the failure, possibly an empty string.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        supportActionBar?.title = title
    }

    private fun updateSelections(delivery: DeliveryDetail?) {
        // A null delivery or missing info gives an empty date, 0 portions and unlocked.
        // selectedProducts is cleared and rebuilt from the delivery's products. An unrecognized
        // type string throws InvalidKeyException out of this method, and entries added before it
        // stay in the list.
        viewModel.deliveryDate = if (delivery?.info?.date != null) delivery.info.date.toString() else ""
        viewModel.portions = delivery?.info?.portions ?: 0
        viewModel.locked = delivery?.info?.locked ?: false
        viewModel.selectedProducts.clear()
        delivery?.products?.forEach { entry ->
            val type = when (entry.type) {
                "recipe" -> ProductType.RECIPE
                "secondary" -> ProductType.SECONDARY
                "article" -> ProductType.ARTICLE
                else -> throw InvalidKeyException("${entry.type} doesn't match with any product type")
            }
            viewModel.selectedProducts.add(Selection(type, entry.id, entry.quantity))
        }
    }

    private fun updateTabs(categories: List<Category>?) {
        // Scroll and tab listeners are detached first, so removing, adding and re-selecting tabs
        // happen with neither listener attached. Both are attached again at the end.
        recyclerView.clearOnScrollListeners()
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.removeAllTabs()
        if (categories != null) {
            // Only categories that have products get a tab, the same filter buildItems applies.
            categories.filter { it.products.isNotEmpty() }.forEach { category ->
                val tab = tabLayout.newTab()
                // Names longer than 15 characters are cut. For example, a 20-character name
                // becomes its first 15 characters followed by "...".
                tab.text = if (category.name.length > 15) category.name.substring(0, 15) + "..." else category.name
                tabLayout.addTab(tab)
            }
            tabLayout.getTabAt(selectedTabIndex)?.select()
        }
        recyclerView.addOnScrollListener(TabSyncScrollListener(this))
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(TabSelectionListener(this))
    }

    private fun buildItems(deliveryAndPlanning: DeliveryAndPlanning): List<DeliveryDetailAdapter.Item> {
        val items = ArrayList<DeliveryDetailAdapter.Item>()
        // Cleared on each build so that positions from the previous list never linger.
        viewModel.categoryPositions.clear()
        deliveryAndPlanning.delivery?.let {
            // The fixed ids -1 and -2 identify the two non-product header rows.
            items.add(DeliveryHeaderItem(ViewType.DELIVERY_HEADER, -1L, it))
        }
        // The not-available header appears only when planning is closed and the category list is
        // present but empty. A null list adds nothing.
        if (viewModel.isPlanningClosed() && deliveryAndPlanning.planningCategories?.size == 0) {
            items.add(NotAvailableItem(ViewType.NOT_YET_AVAILABLE_HEADER, -2L))
        }
        // Categories are sorted by id and empty ones are dropped. index counts categories after
        // that filtering, and items.size is where this category's header is about to be added.
        deliveryAndPlanning.planningCategories
            ?.sortedBy { it.id }
            ?.filter { it.products.isNotEmpty() }
            ?.forEachIndexed { index, category ->
                // Position of the category header in the list, used by the tabs
                viewModel.categoryPositions.put(index, items.size)

                // selectedQuantity sums the selected quantities of every product in the category,
                // whatever its type. For example, selections of 1 and 2 give 3. hasRecipe becomes
                // true if any product is a recipe.
                var selectedQuantity = 0
                var hasRecipe = false
                category.products.forEach { product ->
                    val selection = viewModel.selectedProducts.find { it.type == product.type && it.productId == product.productId }
                    if (selection != null) {
                        selectedQuantity += selection.quantity
                    }
                    if (!hasRecipe && product.type == ProductType.RECIPE) {
                        hasRecipe = true
                    }
                }
                // The min and max arguments are the smallest and largest keys of recipeLimits,
                // which onPortionsSelected looks up by portion count. Both are 0 when the map is
                // empty.
                items.add(
                    CategoryHeaderItem(
                        ViewType.CATEGORY_HEADER,
                        category.id,
                        category.name,
                        selectedQuantity,
                        viewModel.portions,
                        viewModel.recipeLimits.keys.minOrNull() ?: 0,
                        viewModel.recipeLimits.keys.maxOrNull() ?: 0,
                        hasRecipe,
                        deliveryAndPlanning.delivery?.info?.locked ?: false
                    )
                )

                // position counts only the rows actually added, and it drives the position % 2
                // flag. A recipe hidden for the current portions undoes its increment. For
                // example, rows A shown (1), B hidden (back to 1) and C shown (2) keep the flag
                // alternating over visible rows.
                var position = 0
                category.products.sortedBy { it.itemId }.forEach { product ->
                    position++
                    val quantity = viewModel.selectedProducts.find { it.type == product.type && it.productId == product.productId }?.quantity ?: 0
                    // Ordinal 0 is RECIPE
                    val item = when (product.type.ordinal) {
                        0 -> {
                            // A recipe row appears only if the recipe offers the currently
                            // selected portion count.
                            if (!product.availablePortions.contains(viewModel.portions)) {
                                position--
                                return@forEach
                            }
                            ProductItem(
                                ViewType.CATEGORY_ITEM, product.itemId, product, quantity, position % 2 == 0,
                                product.highlightByPortions[viewModel.portions] ?: false,
                                product.labelByPortions[viewModel.portions] ?: "",
                                false, viewModel.canAddRecipe(), viewModel.canRemoveRecipe()
                            )
                        }
                        // For ordinal 1, add is enabled only while extras are editable and the
                        // quantity is below maxQuantity. For example, with maxQuantity 3 and
                        // quantity 3, add is off.
                        1 -> ProductItem(
                            ViewType.CATEGORY_ITEM, product.itemId, product, quantity, position % 2 == 0,
                            false, "", false,
                            viewModel.canEditExtras() && quantity < product.maxQuantity,
                            viewModel.canEditExtras()
                        )
                        // For ordinal 2, the included flag and the add rule come from the view
                        // model, which receives the current quantity and maxQuantity.
                        2 -> ProductItem(
                            ViewType.CATEGORY_ITEM, product.itemId, product, quantity, position % 2 == 0,
                            false, "",
                            viewModel.isIncludedSecondary(product.productId),
                            viewModel.canAddSecondary(product.productId, quantity, product.maxQuantity),
                            viewModel.canEditExtras()
                        )
                        else -> return@forEach
                    }
                    items.add(item)
                }
            }
        return items
    }

    // region Actions
    override fun updateDeliveryState(newState: String) {
        // A new state request is dropped while the previous update is still loading, so two
        // updates never run at once.
        if (viewModel.stateUpdate.value?.status != Status.LOADING) {
            viewModel.viewModelScope.launch {
                viewModel.updateDeliveryState(newState)
            }
        }
    }

    override fun onItemDelete(product: Product) {
        // Ordinal 0 is RECIPE
        when (product.type.ordinal) {
            // The recipe path relies on canRemoveRecipe alone. The other types also require a
            // current count of at least 1, so their quantity never goes below 0.
            0 -> {
                if (viewModel.canRemoveRecipe()) {
                    val count = viewModel.selectedProducts.find { it.type == ProductType.RECIPE && it.productId == product.productId }?.quantity ?: 0
                    viewModel.updateQuantity(ProductType.RECIPE, product.productId, count - 1)
                }
            }
            1, 2 -> {
                if (viewModel.canEditExtras()) {
                    val count = viewModel.selectedProducts.find { it.type == product.type && it.productId == product.productId }?.quantity ?: 0
                    if (count >= 1) {
                        viewModel.updateQuantity(product.type, product.productId, count - 1)
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onItemAdd(product: Product) {
        // Ordinal 0 is RECIPE
        when (product.type.ordinal) {
            0 -> {
                if (viewModel.canAddRecipe()) {
                    // The new quantity is the current one plus 1. For example, a recipe not yet
                    // selected goes to 1.
                    viewModel.updateQuantity(ProductType.RECIPE, product.productId, (viewModel.selectedProducts.find { it.type == ProductType.RECIPE && it.productId == product.productId }?.quantity ?: 0) + 1)
                }
            }
            1 -> {
                val count = viewModel.selectedProducts.find { it.type == product.type && it.productId == product.productId }?.quantity ?: 0
                // Capped at maxQuantity. For example, with a count of 2 and a maximum of 2,
                // nothing is sent.
                if (viewModel.canEditExtras() && count < product.maxQuantity) {
                    viewModel.updateQuantity(product.type, product.productId, count + 1)
                }
            }
            2 -> {
                val count = viewModel.selectedProducts.find { it.type == product.type && it.productId == product.productId }?.quantity ?: 0
                // canAddSecondary receives the current count and maxQuantity and decides on its
                // own whether another unit is allowed.
                if (viewModel.canAddSecondary(product.productId, count, product.maxQuantity)) {
                    viewModel.updateQuantity(product.type, product.productId, count + 1)
                }
            }
            else -> {}
        }
    }

    override fun onItemClicked(product: Product, imageView: ImageView) {
        // The product type travels as its enum name, together with the id. The shared element name
        // "product_image" must match the transition name that the product screen gives its image.
        startActivity(
            Intent(this, DeliveryProductActivity::class.java).apply {
                putExtra("extraPageType", "FOR_DELIVERY_DETAIL")
                putExtra("extraDeliveryId", deliveryId)

                putExtra("extraProductType", product.type.name)
                putExtra("extraProductId", product.productId)
            },
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                this,
                imageView,
                "product_image"
            ).toBundle()
        )
    }

    override fun changeDeliveryTimeSlot(addressId: Long) {
        val deliveryTimeSlot = Intent(this, AccountDeliveryTimeSlotActivity::class.java).apply {
            putExtra("extraAddressId", addressId)
            putExtra("extraDeliveryId", deliveryId)
        }
        // The result comes back to onActivityResult under TIME_SLOT_REQUEST_CODE.
        startActivityForResult(deliveryTimeSlot, TIME_SLOT_REQUEST_CODE)
    }

    override fun onPortionsSelected(portions: Int) {
        // Selected recipes that are not available for the new number of portions
        val selectedRecipeIds = viewModel.selectedProducts.filter { it.type == ProductType.RECIPE }.map { it.productId }
        val incompatibleRecipes = ArrayList<String>()
        viewModel.planning.value?.forEach { category ->
            category.products.filter { it.type == ProductType.RECIPE }.forEach { product ->
                if (selectedRecipeIds.contains(product.productId) && !product.availablePortions.contains(portions)) {
                    incompatibleRecipes.add(product.name)
                }
            }
        }

        if (incompatibleRecipes.isNotEmpty()) {
            var recipeNames = ""
            for (name in incompatibleRecipes) {
                // Each name is prefixed with a newline and "- ", so the names form a list inside
                // the dialog message.
                recipeNames = "$recipeNames\n- $name"
            }
            AlertDialog.Builder(this).apply {
                setPositiveButton(R.string.delivery_detail_recipes_alert_button) { dialog, _ -> dialog.dismiss() }
                setTitle(resources.getQuantityString(R.plurals.delivery_detail_incompatible_recipes_alert_title, incompatibleRecipes.size, portions))
                setMessage(resources.getQuantityString(R.plurals.delivery_detail_incompatible_recipes_alert_message, incompatibleRecipes.size, recipeNames))
                create()
                show()
            }
        } else {
            // maxRecipes is the first value of recipeLimits for the new portion count, or 0 if
            // that count has no entry. If more recipes are selected than allowed, for example 5
            // against 4, the alert shows the portions and the limit, and no update is sent.
            val maxRecipes = (viewModel.recipeLimits[portions] ?: Pair(0, 0)).first
            val limit = if (viewModel.selectedRecipeCount() > maxRecipes) maxRecipes else null
            if (limit == null) {
                // The update is skipped while a portions update is still loading. Both returns
                // leave before notifyDataSetChanged.
                if (viewModel.portionsUpdate.value?.status == Status.LOADING) {
                    return
                }
                viewModel.viewModelScope.launch {
                    viewModel.updatePortions(portions)
                }
                return
            }
            AlertDialog.Builder(this).apply {
                setPositiveButton(R.string.delivery_detail_recipes_alert_button) { dialog, _ -> dialog.dismiss() }
                setTitle(R.string.delivery_detail_too_many_recipes_alert_title)
                setMessage(resources.getString(R.string.delivery_detail_too_many_recipes_alert_description).format(portions, limit))
                create()
                show()
            }
        }
        // Reached only after one of the two alerts. It rebinds every row, so the adapter redraws
        // against the portion count that stays selected.
        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the time slot screen that carries the success extra refreshes the
        // delivery and shows the green confirmation.
        if (resultCode == Activity.RESULT_OK && requestCode == TIME_SLOT_REQUEST_CODE) {
            data?.let {
                if (data.hasExtra("extraTimeSlotSuccessfullyUpdated")) {
                    viewModel.viewModelScope.launch {
                        viewModel.refreshDelivery()
                    }
                    val msg = getString(R.string.delivery_detail_time_slot_successfully_updated)
                    showSnackbar(msg, backgroundColor = R.color.green)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home (up) arrow behaves like the back button, and every other item falls
        // through to the default handling.
        return if (item.itemId != android.R.id.home) {
            super.onOptionsItemSelected(item)
        } else {
            onBackPressed()
            true
        }
    }
    // endregion
}
