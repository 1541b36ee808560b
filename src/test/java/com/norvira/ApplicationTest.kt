package com.norvira

import com.norvira.data.address.AddressService
import com.norvira.data.api.Session
import com.norvira.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.koin.core.context.GlobalContext
import retrofit2.Retrofit

class ApplicationTest : AppTest() {

    @Test
    fun applicationStartsKoinAndEveryBeanResolves() {
        val koin = GlobalContext.get()
        assertFalse(koin.get<Session>().isLoggedIn())
        assertEquals(server.url(), koin.get<Retrofit>().baseUrl().toString())
        val places = koin.get<AddressService>().queryAutoComplete("rue paix")
        assertEquals(listOf("pl-1"), places.map { it.id })
        assertEquals("75002", places[0].components?.postalCode)
    }
}
