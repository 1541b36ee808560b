/*
 * Two tabs of a pickup point picker, both observing pickupPoints in the activity-scoped
 * ClickAndCollectViewModel. The list tab builds one PickupPointView card per point inside a scroll
 * view. The map tab shows one text row per point. Either tab ends the activity through choose,
 * which returns the chosen point. The tab strategy names position 0 the list and every other
 * position the map.
 */
package app.core.clickcollect

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.norvira.R
import com.norvira.clickcollect.ClickAndCollectActivity
import com.norvira.clickcollect.PickupPointView
import com.norvira.data.api.json.PickupPoint
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** Ends the picker with the chosen point, as Gson JSON under "extraPickupPoint". */
internal fun Fragment.choose(point: PickupPoint) = requireActivity().run {
    // The receiving screen gets the point back only as this JSON string extra, under the same key.
    setResult(Activity.RESULT_OK, Intent().putExtra("extraPickupPoint", Gson().toJson(point)))
    finish()
}

/** List tab: a card per point, with its opening hours and a select button. */
class ClickAndCollectListFragment : Fragment() {
    private val viewModel: ClickAndCollectViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is built in code. Each update clears the list and adds fresh cards, so points
        // are never duplicated.
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        viewModel.pickupPoints.observe(viewLifecycleOwner) { resource ->
            list.removeAllViews()
            // Null data, such as during LOADING, leaves the list empty rather than keeping the old
            // cards.
            resource.data.orEmpty().forEach { point ->
                list.addView(PickupPointView(requireContext(), null).apply {
                    setUpPoint(point)
                    // The card passes the selected point to this callback; choose finishes the
                    // activity, so the first selection ends the picker.
                    onPickupPointSelected = { choose(it) }
                })
            }
        }
        return ScrollView(requireContext()).apply { addView(list) }
    }
}

/** Map tab: the points with their name, address and distance; a tap picks one. */
class ClickAndCollectMapFragment : Fragment() {
    private val viewModel: ClickAndCollectViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Despite the fragment's name, the points appear as a plain ListView of text rows.
        val list = ListView(requireContext())
        viewModel.pickupPoints.observe(viewLifecycleOwner) { resource ->
            val points = resource.data.orEmpty()
            // Each row fills the marker string with the name, street address, city and distance.
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, points.map {
                getString(R.string.click_and_collect_marker, it.name, it.pickup.postalAddress.address, it.pickup.postalAddress.city, it.pickup.distance)
            })
            // The listener captures this update's points, so a row's position indexes the same
            // list the adapter was built from.
            list.setOnItemClickListener { _, _, position, _ -> choose(points[position]) }
        }
        return list
    }
}

class ClickAndCollectTabConfiguration(private val activity: ClickAndCollectActivity) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = activity.getString(if (position == 0) R.string.click_and_collect_tab_list else R.string.click_and_collect_tab_map)
    }
}
