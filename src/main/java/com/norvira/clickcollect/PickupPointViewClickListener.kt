/*
 * Toggles a pickup point card's opening hours and turns its arrow, or hands the card's point to
 * its selection callback; nothing happens when either the point or the callback is null.
 */
package com.norvira.clickcollect

import android.view.View
/** A pickup point card's clicks, by [which]: 0 header (opening hours open/close), 1 select. */
class PickupPointViewClickListener(private val which: Int, private val view: PickupPointView) : View.OnClickListener {
    override fun onClick(v: View) {
        if (which == 0) {
            view.expanded = !view.expanded
            view.openingHoursGroup.visibility = if (view.expanded) View.VISIBLE else View.GONE
            // The 180-degree turn points the arrow the other way while the hours are open.
            view.expandIcon.rotation = if (view.expanded) 180f else 0f
        } else {
            val point = view.pickupPoint ?: return
            view.onPickupPointSelected?.invoke(point)
        }
    }
}
