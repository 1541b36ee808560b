/*
 * Registers the delivery feature with Koin: one DeliveryApi built from the shared Retrofit
 * instance, plus view models whose dependencies are resolved from the graph.
 */
package app.core.account.delivery

import app.core.clickcollect.ClickAndCollectViewModel
import com.norvira.data.api.DeliveryApi
import core.app.account.address.AddressViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/** Delivery settings, time slots, the address form and the pickup-point picker. */
val deliveryModule = module {
    single { get<Retrofit>().create(DeliveryApi::class.java) }
    viewModel { DeliveryViewModel(get(), get()) }
    // The delivery id comes as a parameter supplied by whoever requests this view model, for
    // example through parametersOf. A value of 0 selects the subscription.
    viewModel { (deliveryId: Long) -> DeliveryTimeSlotViewModel(deliveryId, get()) }
    viewModel { AddressViewModel(get(), get(), get()) }
    viewModel { ClickAndCollectViewModel() }
}
