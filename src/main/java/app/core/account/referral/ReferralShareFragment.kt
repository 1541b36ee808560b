/*
 * Shows the referral offer, code and amounts from the activity-shared ReferralViewModel, and sends
 * an email invitation through it. Two LiveData feed the page. information fills the texts and
 * offers a retry on error. invitation drives the button state and the result snackbars. Both
 * observers first recompute the activity's toolbar loader, which stays visible while either
 * request is LOADING.
 */
package app.core.account.referral

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.data.ResourceStatus
import com.google.android.material.snackbar.Snackbar
import com.norvira.R
import com.norvira.account.referral.AccountReferralActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** Share page: the customer's code and amounts, and an invitation sent by email. */
class ReferralShareFragment : Fragment(R.layout.fragment_referral_share) {
    private val viewModel: ReferralViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val email = view.findViewById<EditText>(R.id.referral_share_email)
        val button = view.findViewById<Button>(R.id.referral_share_button)
        // The email is only trimmed; an empty field is still passed to invite as an empty string.
        button.setOnClickListener { viewModel.invite(email.text.toString().trim()) }
        viewModel.information.observe(viewLifecycleOwner) { resource ->
            updateLoading()
            if (resource.status == ResourceStatus.ERROR) {
                // An indefinite snackbar stays until it is dismissed or its action is tapped,
                // which calls load again.
                Snackbar.make(view, R.string.referral_load_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.referral_retry) { viewModel.load() }.show()
            }
            // On ERROR the view model keeps the previous data, so the texts below are still drawn
            // when a load had succeeded before.
            val info = resource.data ?: return@observe
            view.findViewById<TextView>(R.id.referral_share_title).text = info.sponsorshipOffer.title
            view.findViewById<TextView>(R.id.referral_share_description).text = info.sponsorshipOffer.description
            view.findViewById<TextView>(R.id.referral_share_code).text = info.referralCode.code
            view.findViewById<TextView>(R.id.referral_share_amounts).text =
                getString(R.string.referral_share_amounts, info.referralCode.amount, info.referralCode.referrerAmount)
            view.findViewById<TextView>(R.id.referral_share_balance).text =
                getString(R.string.referral_share_balance, info.referralAmount.available, info.referralAmount.used)
            view.findViewById<TextView>(R.id.referral_share_legal).text = info.sponsorshipOffer.legalNotice
        }
        viewModel.invitation.observe(viewLifecycleOwner) { resource ->
            updateLoading()
            // Disabling during LOADING prevents a second invite while one is in flight. Any other
            // status enables the button again.
            button.isEnabled = resource.status != ResourceStatus.LOADING
            if (resource.status == ResourceStatus.SUCCESS) {
                // The field is cleared only on success, so the typed address stays for another try
                // after an error.
                email.text = null
                Snackbar.make(view, getString(R.string.referral_invitation_sent, resource.data), Snackbar.LENGTH_LONG).show()
            } else if (resource.status == ResourceStatus.ERROR) {
                // On error, data holds the server's message when the error body had one; otherwise
                // the generic string is shown.
                Snackbar.make(view, resource.data ?: getString(R.string.referral_invitation_error), Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Reads both LiveData's current values instead of the one just observed, so whichever observer
     * fires, the loader reflects both requests. Casting the host to AccountReferralActivity throws
     * ClassCastException under any other activity.
     */
    private fun updateLoading() = (requireActivity() as AccountReferralActivity).setToolbarLoadingVisible(
        viewModel.information.value?.status == ResourceStatus.LOADING || viewModel.invitation.value?.status == ResourceStatus.LOADING
    )
}
