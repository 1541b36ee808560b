/*
 * Helper objects for DeliveryDetailActivity, each holding the activity and reading its public
 * members. The two tab listeners stay in step through activity.selectedTabIndex. Each one sets it
 * before acting and does nothing when it already matches. So a tab selected by scrolling does not
 * scroll the list again, and a scroll caused by a tap does not reselect the tab.
 */
package app.core.feature.delivery

import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.data.Resource
import app.core.data.ResourceStatus
import com.google.android.material.tabs.TabLayout
import com.norvira.delivery.detail.DeliveryDetailActivity
import com.norvira.delivery.detail.LoadStateObserver
import com.norvira.delivery.summary.DeliverySummaryActivity
import kotlinx.coroutines.launch

/** Headers take both columns, products one. */
class DeliverySpanSizeLookup(private val activity: DeliveryDetailActivity) : GridLayoutManager.SpanSizeLookup() {
    /**
     * Product rows take one span and every other row kind takes two. In a two-span grid, two
     * products share a line under each full-width header.
     */
    override fun getSpanSize(position: Int) =
        if (activity.adapter.currentList[position].viewType == DeliveryDetailAdapter.ViewType.CATEGORY_ITEM) 1 else 2
}

class SummaryClickListener(private val activity: DeliveryDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, DeliverySummaryActivity::class.java).putExtra("argDeliveryId", activity.deliveryId))
    }
}

/** Loads again what failed: the delivery, the planning or both. */
class RetryClickListener(private val activity: DeliveryDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val viewModel = activity.viewModel
        // The two reloads run one after the other, delivery first, and each runs only when its
        // last result was ERROR.
        viewModel.viewModelScope.launch {
            if (viewModel.deliveryResource.value?.status == ResourceStatus.ERROR) viewModel.refreshDelivery()
            if (viewModel.planningResource.value?.status == ResourceStatus.ERROR) viewModel.loadPlanning()
        }
    }
}

/** A tapped tab scrolls the list to its category. */
class TabSelectionListener(private val activity: DeliveryDetailActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // Returns at once when TabSyncScrollListener caused the selection, because it has already
        // set the index.
        if (tab.position == activity.selectedTabIndex) return
        activity.selectedTabIndex = tab.position
        // A tab with no recorded header position does not scroll.
        activity.viewModel.categoryPositions[tab.position]?.let { activity.layoutManager.scrollToPositionWithOffset(it, 0) }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabReselected(tab: TabLayout.Tab) = Unit
}

/** A scrolled list selects the tab of the category at its top. */
class TabSyncScrollListener(private val activity: DeliveryDetailActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val first = activity.layoutManager.findFirstVisibleItemPosition()
        // Picks the category whose header is the last one at or above the first visible row. With
        // headers at 0, 5 and 12 and row 7 on top, the tab for 5 is chosen; with no header at or
        // above, tab 0.
        val index = activity.viewModel.categoryPositions.filterValues { it <= first }.maxByOrNull { it.value }?.key ?: 0
        if (index != activity.selectedTabIndex) {
            activity.selectedTabIndex = index
            activity.tabLayout.getTabAt(index)?.select()
        }
    }
}

/** The saving of a new person count; a refusal also puts the selector back. */
class PortionsObserver(private val activity: DeliveryDetailActivity) : LoadStateObserver(activity) {
    /**
     * super runs first, so LoadStateObserver handles the resource before anything else.
     */
    override fun onChanged(value: Resource<*>?) {
        super.onChanged(value)
        // Rebinds every row, so the portion selector shows the item data again rather than the
        // value that was just tapped.
        if (value?.status == ResourceStatus.ERROR) activity.adapter.notifyDataSetChanged()
    }
}

/** The summary is offered once something is chosen. */
class SelectionObserver(private val activity: DeliveryDetailActivity) : Observer<List<DeliveryDetailViewModel.Selection>> {
    override fun onChanged(value: List<DeliveryDetailViewModel.Selection>) {
        activity.summaryButton.isVisible = value.isNotEmpty()
    }
}
