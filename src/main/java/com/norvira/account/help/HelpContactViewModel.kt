/*
 * Holds the contact reasons and sends one message per call. Each call moves state from LOADING to
 * SUCCESS or ERROR for the screen's observer.
 */
package com.norvira.account.help

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.data.Resource
import app.core.data.ResourceStatus
import com.norvira.data.api.HelpApi
import kotlinx.coroutines.launch

/** The contact form: sends the chosen reason and the message to customer service. */
class HelpContactViewModel(private val api: HelpApi) : ViewModel() {

    /** The reasons of the picker; the first one stands for none chosen. */
    enum class ContactReason(val label: String) {
        /**
         * The declaration order sets the picker position each reason is read back from; adding a
         * reason in the middle shifts every later one.
         */
        NONE("Choisissez un motif"),
        DELIVERY("Ma livraison"),
        ORDER("Ma commande"),
        PAYMENT("Paiement et facturation"),
        SUBSCRIPTION("Mon abonnement"),
        RECIPES("Les recettes"),
        PRODUCTS("Qualité des produits"),
        REFERRAL("Parrainage"),
        OTHER("Autre demande")
    }

    @JvmField val state = MutableLiveData<Resource<Unit>>()

    fun send(reason: ContactReason, message: String) {
        state.value = Resource(ResourceStatus.LOADING, null)
        viewModelScope.launch {
            state.value = try {
                // check throws IllegalStateException on a non-2xx reply, so an HTTP failure and a
                // network exception both end in the same ERROR result.
                check(api.contact(HelpApi.ContactMessage(reason, message)).isSuccessful)
                Resource(ResourceStatus.SUCCESS, Unit)
            } catch (e: Exception) {
                Resource(ResourceStatus.ERROR, null)
            }
        }
    }
}
