/*
 * Fills two vertical lists, referrals and email invitations, from the activity-shared
 * ReferralViewModel's information. Each update clears and rebuilds both lists. An empty list gets
 * one placeholder row. Each item gets a two-line row with its email and a reformatted creation
 * date.
 */
package app.core.account.referral

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norvira.R
import com.norvira.data.api.json.ReferralItemJson
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** History page: the customer's referrals and the invitations sent, with their dates. */
class ReferralHistoryFragment : Fragment(R.layout.fragment_referral_history) {
    /**
     * sharedViewModel scopes the model to the activity, so this page sees the same information and
     * updates as the share page.
     */
    private val viewModel: ReferralViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Updates without data, such as a first LOADING, return early and leave the lists as they
        // were.
        viewModel.information.observe(viewLifecycleOwner) { resource ->
            val info = resource.data ?: return@observe
            fill(view.findViewById(R.id.referral_history_referrals), info.referrals, R.string.referral_history_no_referral)
            fill(view.findViewById(R.id.referral_history_invitations), info.emailInvitations, R.string.referral_history_no_invitation)
        }
    }

    private fun fill(list: LinearLayout, items: List<ReferralItemJson>, empty: Int) {
        // Clearing first keeps repeated updates from stacking duplicate rows.
        list.removeAllViews()
        val inflater = LayoutInflater.from(list.context)
        if (items.isEmpty()) {
            list.addView(inflater.inflate(android.R.layout.simple_list_item_1, list, false).also { it.findViewById<TextView>(android.R.id.text1).setText(empty) })
        }
        for (item in items) {
            list.addView(inflater.inflate(android.R.layout.simple_list_item_2, list, false).also {
                it.findViewById<TextView>(android.R.id.text1).text = item.email
                // Takes the first ten characters as a YYYY-MM-DD date and reverses the
                // dash-separated parts. For example, "YYYY-MM-DD…" becomes "DD/MM/YYYY".
                it.findViewById<TextView>(android.R.id.text2).text = item.createdAt.take(10).split("-").reversed().joinToString("/")
            })
        }
    }
}
