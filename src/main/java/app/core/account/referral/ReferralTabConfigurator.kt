/*
 * Sets each tab's title for a TabLayoutMediator: position 0 gets the share label, and every other
 * position gets the history label.
 */
package app.core.account.referral

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.norvira.R
import com.norvira.account.referral.AccountReferralActivity

/** Names the referral tabs: 0 share, 1 history. */
class ReferralTabConfigurator(private val activity: AccountReferralActivity) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = activity.getString(if (position == 0) R.string.account_referral_tab_share else R.string.account_referral_tab_history)
    }
}
