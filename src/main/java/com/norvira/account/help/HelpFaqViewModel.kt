/*
 * Loads the FAQ in the caller's coroutine and publishes LOADING, then SUCCESS with the items or
 * ERROR with null data.
 */
package com.norvira.account.help

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.data.Resource
import app.core.data.ResourceStatus
import com.norvira.data.api.HelpApi
import com.norvira.data.api.json.ContentItemJson

/** The FAQ: its questions and answers, loaded from the app content. */
class HelpFaqViewModel(private val api: HelpApi) : ViewModel() {
    @JvmField val state = MutableLiveData<Resource<List<ContentItemJson>>>()

    suspend fun loadFaq() {
        // LiveData.setValue needs the main thread, so the caller must run this on the main
        // dispatcher.
        state.value = Resource(ResourceStatus.LOADING, null)
        state.value = try {
            Resource(ResourceStatus.SUCCESS, api.content().contactFaq.contents)
        } catch (e: Exception) {
            Resource(ResourceStatus.ERROR, null)
        }
    }
}
