/*
 * Turns the account tab into a menu. Once the layout is inflated, each of nine views gets a click
 * listener that starts its own activity with an explicit intent. The fragment keeps no state of
 * its own. The id-to-activity table is rebuilt each time the view is created, so the listeners
 * always belong to the current view.
 */
package app.core.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.norvira.R
import com.norvira.account.delivery.AccountDeliveryActivity
import com.norvira.account.help.HelpFaqActivity
import com.norvira.account.payment.AccountPaymentActivity
import com.norvira.account.profile.AccountProfileCommunicationActivity
import com.norvira.account.profile.AccountProfileCredentialsActivity
import com.norvira.account.profile.AccountProfileInfoActivity
import com.norvira.account.referral.AccountReferralActivity
import com.norvira.account.subscription.AccountSubscriptionActivity
import com.norvira.delivery.history.DeliveryHistoryActivity

/** The account tab: one entry per account screen. */
class AccountFragment : Fragment(R.layout.fragment_account) {
    /**
     * Runs after the layout given to the constructor has been inflated, so every id below must
     * exist in that layout. A missing id makes findViewById return null, and the
     * setOnClickListener call then throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each pair maps a clickable view id to the activity it opens. requireContext is called
        // only at click time, when the fragment is attached.
        mapOf(
            R.id.account_profile_info to AccountProfileInfoActivity::class.java,
            R.id.account_profile_communication to AccountProfileCommunicationActivity::class.java,
            R.id.account_profile_credentials to AccountProfileCredentialsActivity::class.java,
            R.id.account_payment to AccountPaymentActivity::class.java,
            R.id.account_delivery to AccountDeliveryActivity::class.java,
            R.id.account_subscription to AccountSubscriptionActivity::class.java,
            R.id.account_delivery_history to DeliveryHistoryActivity::class.java,
            R.id.account_help to HelpFaqActivity::class.java,
            R.id.account_referral to AccountReferralActivity::class.java
        ).forEach { (id, screen) ->
            view.findViewById<View>(id).setOnClickListener { startActivity(Intent(requireContext(), screen)) }
        }
    }
}
