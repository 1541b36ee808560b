package app.core.account.subscription

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.norvira.R
import com.norvira.account.primary.AccountPrimaryActivity
import com.norvira.account.subscription.AccountSubscriptionActivity
import com.norvira.helper.VoucherView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/** Never assigned or read; the field of this type stays as the screen declares it. */
class SubscriptionViewState

/** Redraws the centre after each load of the subscription, its total or its secondaries. */
open class SubscriptionObserver<T>(private val activity: AccountSubscriptionActivity, private val subscriptionId: Long) : Observer<T> {
    /**
     * Whatever the value, the whole centre is redrawn from the view model.
     */
    override fun onChanged(value: T) = AccountSubscriptionActivity.updateSubscriptionUi(activity, subscriptionId)
}

/**
 * Same redraw, attached to the total.
 */
class TotalObserver<T>(activity: AccountSubscriptionActivity, subscriptionId: Long) : SubscriptionObserver<T>(activity, subscriptionId)

/**
 * Same redraw, attached to the secondaries.
 */
class SecondaryObserver<T>(activity: AccountSubscriptionActivity, subscriptionId: Long) : SubscriptionObserver<T>(activity, subscriptionId)

class SnackbarRetryListener(private val activity: AccountSubscriptionActivity, private val subscriptionId: Long) : View.OnClickListener {
    /**
     * Forced, so the cached failed resources are fetched again.
     */
    override fun onClick(v: View) = activity.getAccountViewModel().loadSubscription(subscriptionId, true)
}

/** Opens the main box screen; its RESULT_OK (request 1000) reloads the centre. */
class PrimaryBlockListener(private val activity: AccountSubscriptionActivity, totalPrice: Ref.FloatRef, private val subscriptionId: Long) : View.OnClickListener {
    /**
     * Request code 1000 is the one whose RESULT_OK reloads the centre.
     */
    override fun onClick(v: View) = activity.startActivityForResult(
        Intent(activity, AccountPrimaryActivity::class.java).putExtra("extraSubscriptionId", subscriptionId), 1000
    )
}

/** Asks for a coupon code in a voucher field and applies it to the subscription; a refused code shows the server's message. */
class CouponButtonListener(private val activity: AccountSubscriptionActivity, private val subscriptionId: Long) :
    View.OnClickListener, VoucherView.VoucherActionListener {
    private lateinit var voucherView: VoucherView
    private var dialog: AlertDialog? = null

    override fun onClick(v: View) {
        // Each click builds a new field and dialog; the fields then point to the latest ones.
        voucherView = VoucherView(activity, null)
        // The field starts empty, with no amount and no error.
        voucherView.bind(VoucherView.VoucherData("", 0, "", ""), this)
        dialog = AlertDialog.Builder(activity).setTitle(R.string.account_subscription_coupon_title).setView(voucherView).show()
    }

    override fun onApply(code: String) {
        // The loader shows until the server answers.
        voucherView.inputLoader.visibility = View.VISIBLE
        activity.getAccountViewModel().viewModelScope.launch {
            // Null means the coupon was accepted and the centre is already reloading.
            val error = activity.getAccountViewModel().addCoupon(subscriptionId, code)
            // On a refusal the field is bound again with the typed code and the server's message.
            if (error == null) dialog?.dismiss() else voucherView.bind(VoucherView.VoucherData(code, 0, "", error), this@CouponButtonListener)
        }
    }

    /**
     * There is no applied coupon in this dialog, so removal does nothing.
     */
    override fun onRemove() {}
}
