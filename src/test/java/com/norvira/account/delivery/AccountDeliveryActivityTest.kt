package com.norvira.account.delivery

import android.content.DialogInterface
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.norvira.R
import com.norvira.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class AccountDeliveryActivityTest : AppTest() {

    private fun start() = Robolectric.buildActivity(AccountDeliveryActivity::class.java).setup().get().also { activity ->
        idleUntil { activity.texts().contains("Bureau") && activity.hourId > 0 }
    }

    @Test
    fun choosingTypeAddressDayAndHourSavesTheDeliverySettings() {
        signIn()
        val activity = start()
        assertTrue(activity.texts().containsAll(listOf("Maison", "Adresse de livraison", "8h-12h")))
        assertTrue(activity.texts().any { it.startsWith("Mardi ") })
        activity.findViewById<Button>(R.id.account_delivery_button).performClick()
        idleUntil { activity.texts().contains("Vos préférences de livraison sont enregistrées") }
        val subscription = server.state().getAsJsonArray("subscriptions")[0].asJsonObject
        assertEquals(2, subscription["delivery_day"].asJsonObject["id"].asInt)
        assertEquals(1, subscription["delivery_time_slot"].asJsonObject["id"].asInt)
    }

    @Test
    fun aMissingDeliveryTypeIsReported() {
        signIn()
        val activity = start()
        activity.findViewById<android.view.View>(R.id.account_delivery_shipping_button).performClick()
        activity.findViewById<Button>(R.id.account_delivery_button).performClick()
        idleUntil { activity.texts().contains("Merci de sélectionner le type de livraison") }
    }

    @Test
    fun removingAnAddressAfterConfirmationTakesItOffTheList() {
        signIn()
        val activity = start()
        val list = activity.findViewById<RecyclerView>(R.id.account_delivery_list)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<android.widget.TextView>(R.id.account_delivery_item_alias)?.text == "Bureau" }
        row.findViewById<Button>(R.id.account_delivery_item_remove).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { !activity.texts().contains("Bureau") }
        assertFalse(server.state().getAsJsonArray("addresses").toString().contains("Bureau"))
    }
}
