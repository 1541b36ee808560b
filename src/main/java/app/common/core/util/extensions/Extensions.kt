package app.common.core.util.extensions

import android.util.Patterns

object Extensions {
    /** True for an address of the form name@domain.tld. */
    @JvmStatic
    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
