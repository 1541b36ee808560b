/*
 * Handles the profile info form's submit tap. A non-null message from the activity's validateForm
 * is shown in a snackbar and stops the save. Otherwise the fields are read and the names trimmed.
 * A birthday string is built and sent, with the gender index, to the profile view model's
 * updateProfile.
 */
package app.core.account.profile

import android.view.View
import com.norvira.account.profile.AccountProfileInfoActivity
import com.norvira.account.profile.AccountProfileInfoViewModel

/** Saves the info form when it is valid, else shows its first error. */
class SubmitClickListener(private val activity: AccountProfileInfoActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // The let returns whatever showSnackbar returns, so nothing after this line runs when
        // validation produced a message.
        AccountProfileInfoActivity.validateForm(activity)?.let { return AccountProfileInfoActivity.showSnackbar(activity, it) }
        // Uses the year text as typed, the month as the spinner's selected index padded to two
        // digits, and the day parsed as an int. For example, year "1990", index 3 and day "7" give
        // "1990-03-07". toInt throws NumberFormatException on day text that isn't a whole number.
        val birthday = "%s-%02d-%02d".format(activity.birthdayYearView.text, activity.birthdayMonthView.selectedItemPosition,
            activity.birthdayDayView.text.toString().toInt())
        (activity.profileViewModelLazy.value as AccountProfileInfoViewModel).updateProfile(activity.genderView.selectedItemPosition,
            activity.firstNameView.text.toString().trim(), activity.lastNameView.text.toString().trim(), birthday)
    }
}
