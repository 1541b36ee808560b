/*
 * Registers the help API on the shared Retrofit, along with the FAQ and contact view models that
 * use it.
 */
package com.norvira.account.help

import com.norvira.data.api.HelpApi
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

val helpModule = module {
    single { get<Retrofit>().create(HelpApi::class.java) }
    viewModel { HelpFaqViewModel(get()) }
    viewModel { HelpContactViewModel(get()) }
}
