/*
 * Looks up the email or password TextInputLayout of a SignInActivity as a Kotlin Lazy initializer.
 * The owner is cast on each call, so invoke must run only after the activity's content view
 * exists.
 */
package com.norvira.signin;

import com.google.android.material.textfield.TextInputLayout;
import com.norvira.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TextInputLayoutProvider extends Lambda implements Function0 {
    public final int index;
    public final Object owner;

    @Override
    public final Object invoke() {
        // Index 0 selects the email layout and 1 the password layout. Other values reach throw
        // null, which throws a NullPointerException.
        int i = index;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            return (TextInputLayout) ((SignInActivity) owner).findViewById(R.id.sign_in_password_layout);
        }
        return (TextInputLayout) ((SignInActivity) owner).findViewById(R.id.sign_in_email_layout);
    }

    public TextInputLayoutProvider(int index, Object owner) {
        super(0);
        this.index = index;
        this.owner = owner;
    }
}
