package app.ui.signin

import android.text.Editable
import android.text.TextWatcher
import com.norvira.signin.SignInActivity

/** Checks the inputs again as the email is typed (errors show once the user has submitted). */
class EmailTextWatcher(private val activity: SignInActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    /**
     * Runs after every edit, deletions and pastes included. The other two hooks do nothing, so
     * validation happens once per change.
     */
    override fun afterTextChanged(s: Editable?) {
        SignInActivity.validateInputs(activity)
    }
}

/** Checks the inputs again as the password is typed. */
class PasswordTextWatcher(private val activity: SignInActivity) : TextWatcher by EmailTextWatcher(activity)
