/*
 * Registers the payment API once on the shared Retrofit, along with the two screen-scoped payment
 * models; PaymentViewModel also receives the application context.
 */
package com.norvira.account.payment

import app.main.ui.payment.PaymentViewModel
import app.ui.account.payment.AccountPaymentPresenter
import com.norvira.data.api.PaymentApi
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/** The payment cards screens. */
val paymentModule = module {
    single { get<Retrofit>().create(PaymentApi::class.java) }
    viewModel { AccountPaymentPresenter(get()) }
    viewModel { PaymentViewModel(get(), androidContext()) }
}
