/*
 * Copies the loaded customer into the profile info form each time the observed details change.
 */
package app.core.account.profile

import androidx.lifecycle.Observer
import app.core.data.AccountPaymentViewModel.CustomerDetails
import com.norvira.account.profile.AccountProfileInfoActivity

/** Fills the info form from the stored customer; the birthday is kept as yyyy-MM-dd. */
class CustomerInfoObserver<T : CustomerDetails?>(private val activity: AccountProfileInfoActivity) : Observer<T> {
    override fun onChanged(details: T) {
        // Null details or a null customer leave the form untouched.
        val customer = details?.customer ?: return
        activity.firstNameView.setText(customer.firstName)
        activity.lastNameView.setText(customer.lastName)
        // A missing civility selects position 0.
        activity.genderView.setSelection(customer.userInfoFields?.civility ?: 0)
        // A null birthday stops here, after the names and gender are set. A string with fewer than
        // three parts throws on destructuring.
        val (year, month, day) = customer.birthday?.split("-") ?: return
        activity.birthdayDayView.setText(day)
        // The month number is used directly as the spinner position; for example, "1985-03-12"
        // selects position 3.
        activity.birthdayMonthView.setSelection(month.toInt())
        activity.birthdayYearView.setText(year)
    }
}
