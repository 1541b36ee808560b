/*
 * Declares the Koin modules and starts Koin once, when the process starts, so screens can inject
 * the session, the Retrofit client, the database and the view models. baseModule builds the
 * network and storage layer. storeModule builds the account API and the app-wide singletons on top
 * of it. startModule and the feature modules add screen view models, which resolve those
 * singletons with get().
 */
package com.norvira

import android.app.Application
import app.core.account.subscription.subscriptionModule
import app.core.account.delivery.deliveryModule
import app.core.account.referral.referralModule
import app.core.account.profile.profileModule
import app.core.data.AccountPaymentViewModel
import app.core.data.flow.BlockerActionHandler
import app.core.signup.FlowViewModel
import app.ui.signin.SignInViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import app.core.feature.delivery.deliveriesModule
import app.core.tracking.AnalyticsTracker
import androidx.room.Room
import com.norvira.account.help.helpModule
import com.norvira.account.payment.paymentModule
import com.norvira.data.address.AddressService
import com.norvira.data.api.AccountApi
import com.norvira.data.api.ApiClient
import com.norvira.data.api.Session
import com.norvira.data.db.AppDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import retrofit2.Retrofit

/** The API client, the session and the database: what every screen stands on. */
val baseModule = module {
    single { Session(androidContext()) }
    single { ApiClient.retrofit(androidContext(), get()) }
    // AddressService takes the same Retrofit singleton, so address searches share its base URL and
    // client.
    single { AddressService(get()) }
    single { Room.databaseBuilder(androidContext(), AppDatabase::class.java, "norvira.db").build() }
}

/** The app-wide account store, app flow and analytics. */
val storeModule = module {
    single { get<Retrofit>().create(AccountApi::class.java) }
    // single gives one AccountPaymentViewModel for the whole process, shared by every injector,
    // unlike the viewModel entries, which belong to their screen.
    single { AccountPaymentViewModel(get(), get()) }
    single { BlockerActionHandler(get(), get(), get()) }
    single { AnalyticsTracker() }
}

/** Sign-in and sign-up. */
val startModule = module {
    viewModel { SignInViewModel(get()) }
    viewModel { FlowViewModel(get()) }
}

class NorviraApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Starting Koin in Application.onCreate puts it ahead of every activity's inject or get.
        startKoin {
            androidContext(this@NorviraApplication)
            modules(
                baseModule,
                storeModule,
                startModule,
                subscriptionModule,
                deliveryModule,
                deliveriesModule,
                helpModule,
                referralModule,
                profileModule,
                paymentModule,
            )
        }
    }
}
