/*
 * Shows the details of one product: a delivery article, a recipe or a secondary box, either inside
 * a delivery or as a box offer. The companion factories write the page type and ids as intent
 * extras. Lazy properties read them back and pass them to the view model. In onCreate, each
 * LiveData of the view model triggers render(). render() shows a loader or an error snackbar until
 * the product is loaded, then fills the views for the page and product type, then wires the
 * quantity buttons. On the secondary-box page the count is held in this activity and returned as a
 * result when the user goes back.
 */
package com.norvira.delivery.product

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norvira.R
import app.core.data.ResourceStatus
import com.norvira.data.api.json.Ingredient
import com.norvira.data.api.json.SubArticleJson
import com.norvira.delivery.detail.DeliveryDetailItem.ProductType
import com.norvira.recipe.detail.RecipeDetailActivity
import com.norvira.utils.loadUrl
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.Locale

class DeliveryProductActivity : AppCompatActivity() {

    /**
     * Holds the intent factories and the render extension. Because render is declared as an
     * extension on this activity, it runs with the activity as receiver and can read its view
     * model and views.
     */
    companion object {
        /**
         * Default for missing quantity extras. A maximum of 0 leaves the secondary-box picker
         * unwired, and onBackPressed then sets no result.
         */
        private const val DEFAULT_INT = 0
        /**
         * Builds the intent for a product inside a delivery. The product type is stored by its
         * enum name, and productType parses it back with valueOf. Each key here must match the key
         * read by the lazy properties below.
         */
        fun createIntent(context: Context, deliveryId: Long, productType: ProductType, productId: Long): Intent {
            val intent = Intent(context, DeliveryProductActivity::class.java)
            intent.putExtra(
                "extraPageType",
                PageType.FOR_DELIVERY_DETAIL.name
            )
            intent.putExtra("extraDeliveryId", deliveryId)
            intent.putExtra("extraProductType", productType.name)
            intent.putExtra("extraProductId", productId)
            return intent
        }

        /**
         * Builds the intent for the secondary-box page. It puts no delivery id and no product
         * type, so deliveryId reads 0 and productType falls back to RECIPE.
         */
        fun createSecondaryBoxIntent(
            context: Context,
            boxId: Long,
            secondaryQuantity: Int?,
            maxSecondaryQuantity: Int?
        ): Intent {
            val intent = Intent(context, DeliveryProductActivity::class.java)
            intent.putExtra(
                "extraPageType",
                PageType.FOR_SECONDARY_BOX.name
            )
            intent.putExtra("extraProductId", boxId)
            // The maximum is written only when it is positive, and the current quantity only when
            // the maximum was written. With max 3 and current null, only the maximum is put, so
            // currentSecondaryBoxQuantity later reads 0. With max 0 or null, neither extra is put
            // and the picker stays inactive.
            maxSecondaryQuantity?.takeIf { it > 0 }?.let {
                intent.putExtra("extraMaxSecondaryBoxQuantity", it)
                secondaryQuantity?.let { quantity ->
                    intent.putExtra("extraCurrentSecondaryBoxQuantity", quantity)
                }
            }
            return intent
        }

        /**
         * Met à jour l'écran selon l'état de chargement du produit
         */
        fun DeliveryProductActivity.render() {
            // Called by every observer, so it redraws the whole screen from the current view model
            // state each time. Until the product is loaded, it only decides between showing the
            // loader and showing the error snackbar.
            if (!viewModel.isProductLoaded()) {
                val isDetailError = viewModel.pageType == PageType.FOR_DELIVERY_DETAIL &&
                    viewModel.productType == ProductType.RECIPE
                val isSecondaryBoxError = viewModel.pageType == PageType.FOR_DELIVERY_DETAIL &&
                    viewModel.productType == ProductType.RECIPE
                // An error needs every watched resource to be out of LOADING and at least one of
                // them to be in ERROR. For a recipe inside a delivery, the product and order
                // resources are watched: product SUCCESS with order ERROR is an error, but product
                // ERROR with order still LOADING keeps the loader. A resource that has no value
                // yet has a null status, which counts as neither LOADING nor ERROR.
                val isError = if (isDetailError) {
                    viewModel.productResource.value?.status != ResourceStatus.LOADING &&
                        viewModel.orderResource.value?.status != ResourceStatus.LOADING &&
                        (
                            viewModel.productResource.value?.status == ResourceStatus.ERROR ||
                                viewModel.orderResource.value?.status == ResourceStatus.ERROR
                            )
                } else if (isSecondaryBoxError) {
                    viewModel.productResource.value?.status != ResourceStatus.LOADING &&
                        viewModel.subscribedBoxesResource.value?.status != ResourceStatus.LOADING &&
                        (
                            viewModel.productResource.value?.status == ResourceStatus.ERROR ||
                                viewModel.subscribedBoxesResource.value?.status == ResourceStatus.ERROR
                            )
                } else {
                    viewModel.productResource.value?.status != ResourceStatus.LOADING &&
                        viewModel.productResource.value?.status == ResourceStatus.ERROR
                }
                // The loader branch also covers resources that have not emitted yet. The retry
                // action reloads the product, and the resulting resource updates call render
                // again.
                if (isError) {
                    loader.isVisible = false
                    val errorMessage = getString(R.string.error_try_again)
                    // The trailing lambda becomes the View.OnClickListener of the snackbar action.
                    // showSnackbar dismisses any snackbar already on screen first.
                    showSnackbar(errorMessage, Snackbar.LENGTH_INDEFINITE, android.R.color.holo_red_light) {
                        showSnackbarRetry()
                    }
                } else {
                    loader.isVisible = true
                }
                // Returning here skips both content filling and setupButtons, so the quantity
                // buttons are wired only once the product is loaded.
                return
            }
            loader.isVisible = false

            // return@run leaves only this block, so setupButtons still runs. When the product data
            // or the expected part of it (article, recipe, boxWeek or boxDetail) is null, the
            // content views keep whatever they showed before.
            run {
                val productData = viewModel.productResource.value?.data ?: return@run
                when (pageType) {
                    PageType.FOR_DELIVERY_DETAIL -> {
                        when (productType) {
                            ProductType.ARTICLE -> {
                                // Article branch. The info list is emptied on each render, so
                                // repeated renders do not duplicate the origin, allergen and trace
                                // rows.
                                val privateSale = productData.article ?: return@run
                                setImages((privateSale.imageUrls ?: listOf()))
                                setTitle(privateSale.title ?: "")
                                setDescription(privateSale.displayDescription ?: "")
                                val list = findViewById<LinearLayout>(R.id.delivery_product_info_list)
                                list.removeAllViews()
                                if (!privateSale.origin?.name.isNullOrEmpty()) {
                                    val originView = TextView(this)
                                    originView.text = "Origine : ${privateSale.origin?.name}"
                                    TextViewCompat.setTextAppearance(originView, android.R.style.TextAppearance_Material_Small)
                                    list.addView(originView)
                                }
                                if (!privateSale.allergens.isNullOrEmpty()) {
                                    val allergensView = TextView(this)
                                    allergensView.text = "Allergènes : ${privateSale.allergens?.joinToString(", ") { it.name }}"
                                    TextViewCompat.setTextAppearance(allergensView, android.R.style.TextAppearance_Material_Small)
                                    list.addView(allergensView)
                                }
                                if (!privateSale.tracesOfAllergens.isNullOrEmpty()) {
                                    val tracesView = TextView(this)
                                    tracesView.text = "Traces éventuelles : ${privateSale.tracesOfAllergens?.joinToString(", ") { it.name }}"
                                    TextViewCompat.setTextAppearance(tracesView, android.R.style.TextAppearance_Material_Small)
                                    list.addView(tracesView)
                                }
                                // The list is only ever made visible here, never hidden. Once
                                // shown, it stays visible on later renders.
                                if (list.childCount > 0) {
                                    list.isVisible = true
                                }
                                setPrice(privateSale.formattedPrice ?: "")

                                // Affiche le libellé épuisé quand il ne reste plus de stock
                                val stockRemaining = privateSale.privateSaleState?.remainingQuantity
                                // A remaining quantity of exactly 0 shows the sold-out label. A
                                // null or positive quantity leaves the label as it was.
                                if (stockRemaining == 0) {
                                    findViewById<TextView>(R.id.delivery_product_sold_out).isVisible = true
                                }
                                // Affiche le prix d'origine s'il diffère du prix actuel
                                if (!privateSale.privateSaleState?.formattedPrice.isNullOrEmpty() &&
                                    privateSale.formattedPrice != privateSale.privateSaleState?.formattedPrice
                                ) {
                                    // Shows the state price as a struck reference when it is
                                    // non-empty and differs from the current price. For example, a
                                    // state price "12.00" against a current "9.90" shows "12.00"
                                    // together with the bar view.
                                    val from = privateSale.privateSaleState?.formattedPrice ?: ""
                                    val originalPriceView = findViewById<TextView>(R.id.delivery_product_original_price)
                                    originalPriceView.text = from
                                    originalPriceView.isVisible = true
                                    findViewById<View>(R.id.delivery_product_original_price_bar).isVisible = true
                                }
                                if (!privateSale.subtitle.isNullOrEmpty()) {
                                    setSubtitle(privateSale.subtitle ?: "")
                                }
                                // The tags view is shown only when the joined text is non-empty. A
                                // list whose names are all empty still hides it.
                                if (privateSale.tags.isNotEmpty()) {
                                    val tagsString = privateSale.tags.joinToString(", ") { it.name }
                                    val privateTagsView = findViewById<TextView>(R.id.delivery_product_tags)
                                    privateTagsView.text = tagsString
                                    privateTagsView.isVisible = tagsString.isNotEmpty()
                                }
                                // Sub-articles go to showSubArticles, which rebuilds
                                // delivery_product_article_list with one row per non-package item.
                                val subArticlesPrivate = (privateSale.subArticles ?: listOf())
                                if (subArticlesPrivate.isNotEmpty()) {
                                    showSubArticles(privateSale.subArticles ?: listOf())
                                }
                            }
                            ProductType.RECIPE -> {
                                // Recipe branch. The subtitle uses the view model's person count.
                                val recipe = productData.recipe ?: return@run
                                setImages(listOf(recipe.imageUrl))
                                setTitle(recipe.name)
                                setSubtitle("Ingrédients pour ${viewModel.personCount} personnes")
                                val nbPeople = viewModel.personCount
                                val allIngredients = mutableListOf<Ingredient>()
                                val allergenTitle = "Allergènes : "
                                val allergens = mutableSetOf<String>()
                                val traces = mutableSetOf<String>()
                                // Only ingredient sets whose person count equals the current one
                                // are used, from both set lists and both ingredient lists of each
                                // set. With a count of 2 and sets for 2 and 4, only the set for 2
                                // contributes rows.
                                recipe.ingredientSetList?.filter { it.personCount == nbPeople }?.forEach {
                                    it.ingredients?.let { ingredients -> allIngredients.addAll(ingredients) }
                                    it.articlesIngredients?.let { ingredients -> allIngredients.addAll(ingredients) }
                                }
                                recipe.articleIngredientSetList?.filter { it.personCount == nbPeople }?.forEach {
                                    it.ingredients?.let { ingredients -> allIngredients.addAll(ingredients) }
                                    it.articlesIngredients?.let { ingredients -> allIngredients.addAll(ingredients) }
                                }
                                // The list is emptied first so that a new render replaces the rows
                                // instead of adding to them.
                                val list = findViewById<LinearLayout>(R.id.delivery_product_article_list)
                                list.removeAllViews()

                                // Allergens and traces are deduplicated by trimmed,
                                // French-lowercased name. mutableSetOf keeps insertion order, so
                                // the summary follows first appearance. For example, "Gluten " and
                                // "gluten" give a single "gluten".
                                allIngredients.forEach {
                                    it.allergens?.forEach { allergen ->
                                        if (allergen.name.trim().isNotEmpty() && !allergens.contains(allergen.name.trim().lowercase(Locale.FRANCE))) {
                                            allergens.add(allergen.name.trim().lowercase(Locale.FRANCE))
                                        }
                                    }
                                    it.tracesOfAllergens?.forEach { trace ->
                                        if (trace.name.trim().isNotEmpty() && !traces.contains(trace.name.trim().lowercase(Locale.FRANCE))) {
                                            traces.add(trace.name.trim().lowercase(Locale.FRANCE))
                                        }
                                    }
                                    // Inflating with a null parent ignores the layout parameters
                                    // of the layout's root. The row is then added to the
                                    // LinearLayout with that layout's default parameters.
                                    val view = layoutInflater.inflate(R.layout.item_recipe_detail_ingredient, null)
                                    val quantityView = view.findViewById<TextView>(R.id.recipe_detail_ingredient_quantity)
                                    val literalQuantity = it.literalQuantity?.lowercase(Locale.FRANCE)
                                    val computedQuantity = "${it.quantity} ${it.caliber?.symbol?.lowercase(Locale.FRANCE)}"
                                    // The quantity prefix appears only when the literal text
                                    // differs from "<quantity> <symbol>". For example, a literal
                                    // "2 pièces" against a computed "200 g" shows "2 pièces x"; a
                                    // literal "200 g" against "200 g", or no literal, hides it. A
                                    // null caliber gives the text "null", so it never matches.
                                    if (literalQuantity != null && literalQuantity != computedQuantity) {
                                        quantityView.text = "${it.literalQuantity?.lowercase(Locale.FRANCE)} x"
                                        quantityView.isVisible = true
                                    } else {
                                        quantityView.isVisible = false
                                    }
                                    // The name gets its first letter title-cased, plus the amount
                                    // when a quantity exists. For example, "carotte", quantity
                                    // "200" and symbol "g" give "Carotte (200 g)".
                                    view.findViewById<TextView>(R.id.recipe_detail_ingredient_name).text = buildString {
                                        append(
                                            it.tradeName.replaceFirstChar { char ->
                                                if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
                                            }
                                        )
                                        if (!it.quantity.isNullOrEmpty()) {
                                            append(" (${it.quantity} ${it.caliber?.symbol})")
                                        }
                                    }

                                    // Each tag gets its first letter title-cased. The view is
                                    // visible only when the tag list exists and is non-empty.
                                    view.findViewById<TextView>(R.id.recipe_detail_ingredient_tags).let { textView ->
                                        val tagsList = it.tags?.map { tag ->
                                            tag.name.replaceFirstChar { char ->
                                                if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
                                            }
                                        } ?: emptyList()
                                        textView.text = tagsList.joinToString(", ")
                                        textView.isVisible = (it.tags?.isNotEmpty() == true)
                                    }

                                    view.findViewById<TextView>(R.id.recipe_detail_ingredient_origin).let { originView ->
                                        if (!it.origin?.name.isNullOrEmpty()) {
                                            originView.text = "Origine : ${it.origin?.name}"
                                            originView.isVisible = true
                                        } else originView.isVisible = false
                                    }
                                    list.addView(view)
                                }

                                // The summary rows follow the ingredient rows. Only the first
                                // letter of the whole joined text is capitalized, so {"gluten",
                                // "lait"} reads "Allergènes : Gluten, lait". The top padding
                                // separates the summary from the rows above it.
                                if (allergens.isNotEmpty()) {
                                    val allergensView = TextView(this)
                                    allergensView.text = "${allergenTitle}${
                                        allergens.joinToString(", ").replaceFirstChar { char ->
                                            if (char.isLowerCase()) char.titlecase(Locale.FRANCE) else char.toString()
                                        }
                                    }"
                                    allergensView.setPadding(
                                        0, allergensView.resources.getDimensionPixelOffset(
                                            R.dimen.recipe_detail_allergens_padding_top
                                        ), 0, 0
                                    )
                                    TextViewCompat.setTextAppearance(allergensView, android.R.style.TextAppearance_Material_Small)
                                    list.addView(allergensView)
                                }
                                if (traces.isNotEmpty()) {
                                    val tracesView = TextView(this)
                                    tracesView.text = "Traces éventuelles : ${
                                        traces.joinToString(", ").replaceFirstChar { char ->
                                            if (char.isLowerCase()) char.titlecase(Locale.FRANCE) else char.toString()
                                        }
                                    }"
                                    TextViewCompat.setTextAppearance(tracesView, android.R.style.TextAppearance_Material_Small)
                                    list.addView(tracesView)
                                }
                                val recipeId = recipe.id
                                // Opens the recipe screen with a shared-element transition, then
                                // closes this activity, so it is not kept beneath the recipe
                                // screen.
                                findViewById<Button>(R.id.delivery_product_recipe_detail_button).apply {
                                    isVisible = true
                                    setOnClickListener {
                                        startActivity(
                                            RecipeDetailActivity.createIntent(
                                                this@render,
                                                recipeId = recipeId,
                                                canImport = true,
                                                secondaryCallMode = false
                                            ),
                                            ActivityOptions.makeSceneTransitionAnimation(this@render).toBundle()
                                        )

                                        finish()
                                    }
                                }
                            }
                            ProductType.SECONDARY -> {
                                // Secondary product inside a delivery. Each value of the week box
                                // falls back to the box detail: a null image, a null subtitle, or
                                // an empty or null display description.
                                val box = productData.boxWeek ?: return@run
                                setImages(listOf(box.imageUrl ?: box.boxDetail.imageUrl))
                                setTitle(box.boxDetail.box.name)
                                setSubtitle(box.subtitle ?: box.boxDetail.description)
                                setDescription((box.displayDescription ?: "").takeIf { it.isNotEmpty() } ?: box.boxDetail.box.description)
                                setPrice(box.boxDetail.priceTtcFormatted ?: "")
                                val subArticle = (box.articles ?: listOf())
                                // The subscription section is filled only when subscription is
                                // available. Otherwise its container keeps its layout visibility.
                                // setSubscription reads the title view, so setTitle above must run
                                // first.
                                if (viewModel.isSubscriptionAvailable) {
                                    setSubscription(viewModel.isSubscriptionEnabled())
                                }
                                if (subArticle.isNotEmpty()) {
                                    showSubArticles(box.articles ?: listOf())
                                }
                            }
                        }
                    }
                    PageType.FOR_SECONDARY_BOX -> {
                        // The box offer page shows only images, texts and price, without
                        // sub-articles or a subscription switch.
                        val secondaryBox = productData.boxDetail ?: return@run
                        setImages(listOf(secondaryBox.imageUrl))
                        setTitle(secondaryBox.box.name)
                        setSubtitle(secondaryBox.description)
                        setDescription(secondaryBox.box.description)
                        setPrice(secondaryBox.priceTtcFormatted ?: "")
                    }
                }
            }

            // Runs on every loaded render and sets the button listeners again. On the
            // secondary-box page it returns at once.
            setupButtons()
        }
    }

    /**
     * The constant names travel as strings in intent extras and are parsed with valueOf, so
     * renaming a constant changes what the intents carry.
     */
    enum class PageType {
        FOR_DELIVERY_DETAIL,
        FOR_SECONDARY_BOX
    }

    /**
     * A missing extra gives FOR_DELIVERY_DETAIL. An unknown name makes valueOf throw
     * IllegalArgumentException, which is recorded to Crashlytics and falls back to the same value.
     * Because the property is lazy, it is read only once the intent is available.
     */
    val pageType by lazy {
        try {
            val type = intent.getStringExtra("extraPageType") ?: "FOR_DELIVERY_DETAIL"
            PageType.valueOf(type)
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            PageType.FOR_DELIVERY_DETAIL
        }
    }

    /**
     * Same parsing as pageType, with RECIPE as the default for both a missing and an unknown name.
     */
    val productType by lazy {
        try {
            val type = intent.getStringExtra("extraProductType") ?: "RECIPE"
            ProductType.valueOf(type)
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            ProductType.RECIPE
        }
    }

    /**
     * A missing extra reads 0L. For example, deliveryId is 0 on the secondary-box page.
     */
    val productId by lazy { intent.getLongExtra("extraProductId", 0L) }
    val deliveryId by lazy { intent.getLongExtra("extraDeliveryId", 0L) }

    /**
     * The Koin delegate creates the view model on first access. The lazy extras above are
     * evaluated at that moment and handed to it as parameters.
     */
    val viewModel: DeliveryProductViewModel by viewModel { parametersOf(pageType, deliveryId, productType, productId) }

    /**
     * Quantité actuelle de box secondaire transmise à l'ouverture
     */
    val currentSecondaryBoxQuantity: Int by lazy {
        intent.getIntExtra("extraCurrentSecondaryBoxQuantity", DEFAULT_INT)
    }

    /**
     * Quantité maximale de box secondaire transmise à l'ouverture
     */
    val maxSecondaryBoxQuantity: Int by lazy {
        intent.getIntExtra("extraMaxSecondaryBoxQuantity", DEFAULT_INT)
    }

    /**
     * Local box count for the secondary-box page. It starts from the intent value in onCreate. The
     * add listener raises it only while it is below the maximum, and the remove listener lowers it
     * only while it is above zero. onBackPressed returns it.
     */
    var secondaryBoxQuantity: Int = 0

    /**
     * These lookups must not be first read before setContentView, because lazy keeps the result of
     * the first lookup.
     */
    val loader by lazy { findViewById<FrameLayout>(R.id.delivery_product_loader) }
    val countView by lazy { findViewById<TextView>(R.id.delivery_product_count) }

    val addButton by lazy { findViewById<Button>(R.id.delivery_product_add_button) }
    val addButtonImage by lazy { findViewById<ImageView>(R.id.delivery_product_add_button_image) }
    val addButtonGroup by lazy { findViewById<Group>(R.id.delivery_product_add_button_group) }

    val removeButton by lazy { findViewById<Button>(R.id.delivery_product_remove_button) }
    val removeButtonImage by lazy { findViewById<ImageView>(R.id.delivery_product_remove_button_image) }
    val removeButtonGroup by lazy { findViewById<Group>(R.id.delivery_product_remove_button_group) }

    /**
     * The snackbar on screen, kept so that showing a new one dismisses it first.
     */
    var snackbar: Snackbar? = null
    /**
     * The callback registered by the last setImages call, unregistered on the next call.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Sets the layout and a toolbar with an empty title (the product title lives in its own view).
     * It then observes five view model sources. Any emission from any of them redraws through
     * render.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_product)

        setSupportActionBar(findViewById<Toolbar>(R.id.delivery_product_toolbar))

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = ""
        }

        viewModel.updates.observe(this) { render() }
        viewModel.events.observe(this) { render() }
        viewModel.productResource.observe(this) { render() }
        viewModel.orderResource.observe(this) { render() }
        viewModel.subscribedBoxesResource.observe(this) { render() }
        // On the secondary-box page the picker is wired only when a positive maximum came in. Its
        // count starts from the intent value, and the product is loaded once, directly.
        if (pageType == PageType.FOR_SECONDARY_BOX) {
            if (maxSecondaryBoxQuantity > 0) {
                secondaryBoxQuantity = currentSecondaryBoxQuantity
                setSecondaryCount(currentSecondaryBoxQuantity)
                updateAddButtonForBox(currentSecondaryBoxQuantity)
                updateRemoveButtonForBox(currentSecondaryBoxQuantity)
                addButton.setOnClickListener {
                    // Each change updates the count and both buttons together, so the dimmed add
                    // button and the remove visibility follow the new count. With max 2, going
                    // from 1 to 2 dims the add button.
                    if (canAddSecondaryBox()) {
                        secondaryBoxQuantity++
                        setSecondaryCount(secondaryBoxQuantity)
                        updateAddButtonForBox(secondaryBoxQuantity)
                        updateRemoveButtonForBox(secondaryBoxQuantity)
                    }
                }
                removeButton.setOnClickListener {
                    if (secondaryBoxQuantity > 0) {
                        secondaryBoxQuantity--
                        setSecondaryCount(secondaryBoxQuantity)
                        updateAddButtonForBox(secondaryBoxQuantity)
                        updateRemoveButtonForBox(secondaryBoxQuantity)
                    }
                }
            }
            viewModel.loadProduct()
        } else {
            // Inside a delivery, the delivery row is observed from the database. Each emission,
            // including the first one, reloads the product, so a change to the stored delivery
            // also refreshes the product.
            val data: LiveData<*> = if (viewModel.pageType == PageType.FOR_DELIVERY_DETAIL) {
                viewModel.repository.database.deliveryDao.getDelivery(viewModel.deliveryId)
            } else {
                MutableLiveData<Any>()
            }
            data.observe(this, Observer<Any?> { viewModel.loadProduct() })
        }
    }

    /**
     * Replaces the pager adapter on each call. When there is more than one image, a tab indicator
     * is built and kept in sync both ways: selecting a tab moves the pager, and changing the page
     * selects the tab. With a single image, the visibility of the indicator is not changed here.
     */
    fun setImages(imageUrls: List<String>) {
        val imagesPager = findViewById<ViewPager2>(R.id.delivery_product_images)
        val imagesIndicator = findViewById<TabLayout>(R.id.delivery_product_images_indicator)
        if (imageUrls.size > 1) {
            imagesIndicator.isVisible = true
            val callback = object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    /*no-op*/
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    /*no-op*/
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A tab's position is also a page index, because one tab is added per image.
                    tab?.let { imagesPager.currentItem = it.position }
                }
            }
            imagesIndicator.clearOnTabSelectedListeners()
            imagesIndicator.removeAllTabs()
            imagesIndicator.addOnTabSelectedListener(callback)

            // One tab is added for each image. The tabs and listener of an earlier call are
            // removed above, so they do not pile up.
            repeat(imageUrls.size) { imagesIndicator.addTab(imagesIndicator.newTab()) }
        }
        imagesPager.adapter = ImageAdapter(imageUrls)
        // The page callback replaces the one of an earlier call, whether or not there is more
        // than one image, and it only touches the indicator when there is.
        pageChangeCallback?.let { imagesPager.unregisterOnPageChangeCallback(it) }
        imagesPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    if (imageUrls.size > 1) {
                        // getTabAt returns null for a position with no tab, and the safe call then
                        // skips the selection.
                        imagesIndicator.getTabAt(position)?.select()
                    }
                }
            }.also { pageChangeCallback = it })
    }

    /**
     * Inside a delivery, the add and remove buttons update the screen first, using the view
     * model's current quantity plus or minus one. They call updateQuantity only if canAdd or
     * canRemove still holds afterwards. For example, a current quantity of 1 shows 2 at once, and
     * the remove button is forced visible.
     */
    fun setupButtons() {
        // Secondary box quantities are handled in onCreate
        if (pageType == PageType.FOR_SECONDARY_BOX) return
        // The initial state reads the quantity from the view model on each render, so a reload
        // that changes it is shown.
        setCount(viewModel.currentQuantity())
        updateAddButton(viewModel.currentQuantity())
        updateRemoveButton(viewModel.currentQuantity(), force = false)
        addButton.setOnClickListener {
            if (viewModel.canAdd()) {
                setCount(viewModel.currentQuantity() + 1)
                updateAddButton(viewModel.currentQuantity() + 1)
                // force is true after an add, so the remove button appears even if canRemove is
                // still false before the view model has taken the new quantity.
                updateRemoveButton(viewModel.currentQuantity() + 1, force = true)
                if (viewModel.canAdd()) {
                    viewModel.updateQuantity(viewModel.quantity + 1)
                }
            }
        }
        removeButton.setOnClickListener {
            if (viewModel.canRemove()) {
                setCount(viewModel.currentQuantity() - 1)
                updateAddButton(viewModel.currentQuantity() - 1)
                updateRemoveButton(viewModel.currentQuantity() - 1, force = false)
                if (viewModel.canRemove()) {
                    viewModel.updateQuantity(viewModel.quantity - 1)
                }
            }
        }
    }

    private fun showSnackbarRetry() {
        // Retry reloads the product. The new resource status then flows back through the observers
        // into render.
        viewModel.loadProduct()
    }

    /**
     * A count of zero or less hides the counter. For example, 0 hides it and 3 shows "3".
     */
    fun setCount(count: Int) {
        countView.text = count.toString()
        countView.isVisible = count > 0
    }

    /**
     * Same display rule as setCount, used by the secondary-box page.
     */
    fun setSecondaryCount(count: Int) {
        countView.text = count.toString()
        countView.isVisible = count > 0
    }

    fun updateAddButton(count: Int) {
        // The add group is always shown. When canAdd is false, the button and its icon are dimmed
        // to 0.2 alpha. The colors swap at a count above zero: a primary background with a white
        // icon, or a white background with a primary icon.
        addButtonGroup.isVisible = true
        addButton.alpha = if (viewModel.canAdd()) 1F else 0.2F
        addButton.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                this,
                if (count > 0) {
                    R.color.primary
                } else {
                    android.R.color.white
                }
            )
        )
        addButtonImage.alpha = if (viewModel.canAdd()) 1F else 0.2F
        ImageViewCompat.setImageTintList(
            addButtonImage,
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (count > 0) {
                        android.R.color.white
                    } else {
                        R.color.primary
                    }
                )
            )
        )
    }

    /**
     * update les composantes du boutton add en fct de l' état des box secondary
     */
    fun updateAddButtonForBox(count: Int) {
        // Same look as updateAddButton, but the dimming follows canAddSecondaryBox. With max 3, a
        // count of 3 gives 0.2 alpha.
        addButtonGroup.isVisible = true
        addButton.alpha = if (canAddSecondaryBox()) 1F else 0.2F
        addButton.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                this,
                if (count > 0) {
                    R.color.primary
                } else {
                    android.R.color.white
                }
            )
        )
        addButtonImage.alpha = if (canAddSecondaryBox()) 1F else 0.2F
        ImageViewCompat.setImageTintList(
            addButtonImage,
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (count > 0) {
                        android.R.color.white
                    } else {
                        R.color.primary
                    }
                )
            )
        )
    }

    /**
     * The remove group shows only for a positive count, and only when removal is allowed or
     * forced. For example, a count of 1 with canRemove false is shown only when force is true.
     */
    fun updateRemoveButton(count: Int, force: Boolean) {
        removeButton.alpha = 1F
        removeButtonImage.alpha = 1F
        removeButtonGroup.isVisible = (viewModel.canRemove() || force) && count > 0
    }

    /**
     * update les composantes du boutton remove en fct de l' état des box secondary
     */
    fun updateRemoveButtonForBox(count: Int) {
        // Both the stored quantity and the passed count must be positive. The callers in onCreate
        // pass the value they have just stored, so the two match.
        removeButton.alpha = 1F
        removeButtonImage.alpha = 1F
        // permet de réactiver le bouton remove si la quantite n'est pas a zero
        removeButtonGroup.isVisible = secondaryBoxQuantity > 0 && count > 0
    }

    /**
     * Holds no view references; the image view is looked up on each bind.
     */
    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * One page per URL. A new adapter is created on each setImages call.
     */
    class ImageAdapter(val imageUrls: List<String>) : RecyclerView.Adapter<ImageViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            return ImageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_delivery_product_image, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            val url = imageUrls[position]
            holder.itemView.findViewById<ImageView>(R.id.delivery_product_image).loadUrl(url)
        }

        override fun getItemCount() = imageUrls.size
    }

    /**
     * Hidden when empty, so a missing title leaves no blank space.
     */
    fun setTitle(value: String) {
        findViewById<TextView>(R.id.delivery_product_title).apply {
            text = value
            isVisible = value.isNotEmpty()
        }
    }

    fun setSubtitle(value: String) {
        findViewById<TextView>(R.id.delivery_product_subtitle).apply {
            text = value
            isVisible = value.isNotEmpty()
        }
    }

    /**
     * Unlike the other text setters, the price is shown even when the text is empty.
     */
    fun setPrice(value: String) {
        findViewById<TextView>(R.id.delivery_product_price).apply {
            text = value
            isVisible = true
        }
    }

    fun setDescription(value: String) {
        findViewById<TextView>(R.id.delivery_product_description).apply {
            text = value
            isVisible = value.isNotEmpty()
        }
    }

    /**
     * Rebuilds the article list from sub-articles. It skips items marked as packages (a null flag
     * counts as not a package), gathers deduplicated allergens and traces, and adds one row per
     * item, followed by the two summaries.
     */
    fun showSubArticles(value: List<SubArticleJson>) {
        val allergens = mutableSetOf<String>()
        val traces = mutableSetOf<String>()
        val list = findViewById<LinearLayout>(R.id.delivery_product_article_list)
        list.removeAllViews()

        value.filter { !(it.isPackage ?: false) }.forEach {
            it.article.allergens?.forEach { allergen ->
                if (allergen.name.trim().isNotEmpty() && !allergens.contains(allergen.name.trim().lowercase(Locale.FRANCE))) {
                    allergens.add(allergen.name.trim().lowercase(Locale.FRANCE))
                }
            }
            it.article.tracesOfAllergens?.forEach { trace ->
                if (trace.name.trim().isNotEmpty() && !traces.contains(trace.name.trim().lowercase(Locale.FRANCE))) {
                    traces.add(trace.name.trim().lowercase(Locale.FRANCE))
                }
            }
            val view = layoutInflater.inflate(R.layout.item_recipe_detail_ingredient, null)
            val quantityView = view.findViewById<TextView>(R.id.recipe_detail_ingredient_quantity)
            // The "N x" prefix is shown only for a non-empty quantity other than "0". For example,
            // "2" shows "2 x", while "0", an empty text or null hides it.
            if (!it.quantity.isNullOrEmpty()) {
                if (it.quantity != "0") {
                    quantityView.text = "${it.quantity} x"
                    quantityView.isVisible = true
                } else quantityView.isVisible = false
            } else quantityView.isVisible = false

            view.findViewById<TextView>(R.id.recipe_detail_ingredient_name).text = buildString {
                append(
                    it.article.tradeName.replaceFirstChar { char ->
                        if (char.isLowerCase()) char.titlecase(Locale.FRANCE) else char.toString()
                    }
                )
                // toFloat throws on text that is not a number, which gives 0 here. A count that is
                // not positive later becomes 1, so an amount still shows when no usable count is
                // given.
                var unitCount = try {
                    it.quantity?.toFloat() ?: 0f
                } catch (e: Exception) {
                    0f
                }
                // When the value contains a comma, the comma is turned into a dot before parsing.
                // For example, quantity "2", value "0,5" and symbol "kg" give "(1.0 kg)", since
                // Float text always has a decimal part.
                if (it.article.caliberValue?.contains(",") == true) {
                    // La valeur utilise une virgule comme séparateur décimal
                    val caliberAmount = it.article.caliberValue?.replace(",", ".")?.toFloatOrNull() ?: 0f
                    if (caliberAmount > 0) {
                        // The negated comparison also turns NaN into 1, which a plain "unitCount
                        // <= 0f" would not.
                        if (!(unitCount > 0f)) {
                            unitCount = 1f
                        }
                        append(" (${unitCount * caliberAmount} ${it.article.caliber?.symbol})")
                    }
                } else {
                    if (!it.article.caliberValue.isNullOrEmpty()) {
                        // A value without a comma is parsed as a number, "1.5" as a decimal. Zero, a
                        // negative or an unreadable value (one with a unit) skips the weight suffix.
                        val caliberAmount = it.article.caliberValue?.toFloatOrNull() ?: 0f
                        if (caliberAmount > 0) {
                            if (!(unitCount > 0f)) {
                                unitCount = 1f
                            }
                            // For example, a null quantity with value "250" and symbol "g" gives a
                            // count of 1 and the suffix "(250.0 g)".
                            append(" (${unitCount * caliberAmount} ${it.article.caliber?.symbol})")
                        }
                    }
                }
            }

            // Each tag name gets its first letter title-cased. The view is hidden when the article
            // has no tags.
            view.findViewById<TextView>(R.id.recipe_detail_ingredient_tags).let { textView ->
                val tagsList = it.article.tags.map { tag ->
                    tag.name.replaceFirstChar { char ->
                        if (char.isLowerCase()) char.titlecase(Locale.FRANCE) else char.toString()
                    }
                }
                textView.text = tagsList.joinToString(", ")
                textView.isVisible = it.article.tags.isNullOrEmpty().not()
            }

            // The origin row is shown only for a non-empty origin name.
            view.findViewById<TextView>(R.id.recipe_detail_ingredient_origin).let { originView ->
                if (!it.article.origin?.name.isNullOrEmpty()) {
                    originView.text = "Origine : ${it.article.origin?.name}"
                    originView.isVisible = true
                } else originView.isVisible = false
            }
            list.addView(view)
        }

        // The summaries are added after all item rows and capitalize only their first letter, as
        // in the recipe branch. Only the allergen summary gets the extra top padding.
        if (allergens.isNotEmpty()) {
            val allergensView = TextView(this)
            allergensView.text = "Allergènes : ${
                allergens.joinToString(", ").replaceFirstChar { char ->
                    if (char.isLowerCase()) char.titlecase(Locale.FRANCE) else char.toString()
                }
            }"
            allergensView.setPadding(
                0,
                allergensView.resources.getDimensionPixelOffset(R.dimen.recipe_detail_allergens_padding_top),
                0,
                0
            )
            TextViewCompat.setTextAppearance(allergensView, android.R.style.TextAppearance_Material_Small)
            list.addView(allergensView)
        }
        if (traces.isNotEmpty()) {
            val tracesView = TextView(this)
            tracesView.text = "Traces éventuelles : ${
                traces.joinToString(", ").replaceFirstChar { char ->
                    if (char.isLowerCase()) char.titlecase(Locale.FRANCE) else char.toString()
                }
            }"
            TextViewCompat.setTextAppearance(tracesView, android.R.style.TextAppearance_Material_Small)
            list.addView(tracesView)
        }
    }

    /**
     * When a positive maximum came in, going back returns RESULT_OK with the box id and the
     * current count, even if the count was not changed, and finishes with the exit transition. Any
     * other page uses the default back behavior.
     */
    override fun onBackPressed() {
        if (maxSecondaryBoxQuantity > 0) {
            val resultIntent = Intent()
            resultIntent.putExtra("extraProductId", productId)
            resultIntent.putExtra("extraSecondaryBoxQuantityUpdated", secondaryBoxQuantity)
            setResult(RESULT_OK, resultIntent)
            supportFinishAfterTransition()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow goes through onBackPressed, so it also returns the box count.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Fills the subscription title, description and switch for the given state. The description
     * includes the text of the title view, so the title has to be set before this call.
     */
    fun setSubscription(enabled: Boolean) {
        val productTitle = findViewById<TextView>(R.id.delivery_product_title).text
        findViewById<TextView>(R.id.delivery_product_subscription_title).apply {
            text = if (enabled) getString(R.string.delivery_product_subscription_title_enabled)
            else getString(R.string.delivery_product_subscription_title_disabled)
        }
        findViewById<TextView>(R.id.delivery_product_subscription_description).apply {
            text = if (enabled) getString(R.string.delivery_product_subscription_description_enabled, productTitle)
            else getString(R.string.delivery_product_subscription_description_disabled, productTitle)
        }
        findViewById<SwitchMaterial>(R.id.delivery_product_subscription_switch).apply {
            // The listener is removed before isChecked is set, so setting the state from code does
            // not send an update. It is attached again afterwards.
            setOnCheckedChangeListener(null)
            isEnabled = true
            isChecked = enabled
            setOnCheckedChangeListener { _, isChecked ->
                if (viewModel.pageType == PageType.FOR_DELIVERY_DETAIL && viewModel.productType == ProductType.SECONDARY) {
                    viewModel.viewModelScope.launch {
                        viewModel.updateSubscription(isChecked)
                    }
                }
            }
        }
        findViewById<RelativeLayout>(R.id.delivery_product_subscription_container).isVisible = true
    }

    /**
     * Uses a strict comparison. With max 3, adding is allowed at 0, 1 and 2, and blocked at 3. A
     * maximum of 0 never allows adding.
     */
    fun canAddSecondaryBox(): Boolean {
        return secondaryBoxQuantity < maxSecondaryBoxQuantity
    }

    /**
     * Shows a snackbar with the given background color and white text. The action is added only
     * when a listener is given, with the retry label. The snackbar is anchored to the bottom bar.
     */
    fun showSnackbar(
        message: String,
        length: Int,
        colorId: Int,
        listener: View.OnClickListener? = null
    ) {
        snackbar?.dismiss()
        snackbar = null

        snackbar = Snackbar.make(findViewById(android.R.id.content), message, length)
        // The snackbar was assigned on the line above, so the non-null assertion holds here.
        snackbar!!.apply {
            view.setBackgroundColor(
                ContextCompat.getColor(
                    this@DeliveryProductActivity,
                    colorId
                )
            )
            setTextColor(ContextCompat.getColor(this@DeliveryProductActivity, android.R.color.white))
            listener?.let {
                setAction(R.string.account_primary_retry_button, it)
                setActionTextColor(ContextCompat.getColor(this@DeliveryProductActivity, android.R.color.white))
            }
            setAnchorView(R.id.delivery_product_bottom_bar)
            show()
        }
    }
}
