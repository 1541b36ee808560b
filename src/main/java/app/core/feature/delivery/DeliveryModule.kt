/*
 * Koin wiring for the delivery screens. One DeliveriesApi built from the shared Retrofit and one
 * DeliveryRepository are singletons. Each ViewModel gets its per-screen values as parameters and
 * everything else through get().
 */
package app.core.feature.delivery

import app.core.features.history.DeliveryHistoryViewModel
import app.core.features.summary.DeliverySummaryViewModel
import com.norvira.data.api.DeliveriesApi
import com.norvira.delivery.detail.DeliveryDetailItem.ProductType
import com.norvira.delivery.product.DeliveryProductActivity.PageType
import com.norvira.delivery.product.DeliveryProductViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/** Deliveries: detail, products, summary and history. */
val deliveriesModule = module {
    single { get<Retrofit>().create(DeliveriesApi::class.java) }
    // The three get() calls resolve by type to DeliveriesApi, AccountApi and AppDatabase.
    single { DeliveryRepository(get(), get(), get()) }
    // deliveryId has to be passed as a parameter at injection.
    viewModel { (deliveryId: Long) -> DeliveryDetailViewModel(deliveryId, get(), get()) }
    viewModel { (pageType: PageType, deliveryId: Long, productType: ProductType, productId: Long) ->
        DeliveryProductViewModel(pageType, deliveryId, productType, productId, get(), get())
    }
    viewModel { (deliveryId: Long, fromHistory: Boolean) -> DeliverySummaryViewModel(deliveryId, fromHistory, get(), get()) }
    viewModel { DeliveryHistoryViewModel(get()) }
}
