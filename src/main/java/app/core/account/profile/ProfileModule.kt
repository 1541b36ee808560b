/*
 * Registers the profile screens with Koin: one ProfileApi built from the shared Retrofit instance
 * and three view models, each taking two dependencies resolved from the graph.
 */
package app.core.account.profile

import app.features.account.profile.CredentialsViewModel
import app.shared.ui.communication.CommunicationViewModel
import com.norvira.account.profile.AccountProfileInfoViewModel
import com.norvira.data.api.ProfileApi
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/** The profile screens: personal info, communication preferences, credentials. */
val profileModule = module {
    single { get<Retrofit>().create(ProfileApi::class.java) }
    viewModel { AccountProfileInfoViewModel(get(), get()) }
    viewModel { CommunicationViewModel(get(), get()) }
    viewModel { CredentialsViewModel(get(), get()) }
}
