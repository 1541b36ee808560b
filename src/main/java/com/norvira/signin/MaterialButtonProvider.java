/*
 * Looks up one of three buttons of a SignInActivity as the initializer of a Kotlin Lazy. The owner
 * is cast to that activity on each call, so invoke must run only after the activity's layout is
 * set.
 */
package com.norvira.signin;

import com.google.android.material.button.MaterialButton;
import com.norvira.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MaterialButtonProvider extends Lambda implements Function0 {
    public final int index;
    public final Object owner;

    @Override
    public final Object invoke() {
        // Index 0 selects create account, 1 forgot password and 2 sign in. Any other value reaches
        // throw null, which throws a NullPointerException.
        int i = index;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    throw null;
                }
                return (MaterialButton) ((SignInActivity) owner).findViewById(R.id.sign_in_button);
            }
            return (MaterialButton) ((SignInActivity) owner).findViewById(R.id.sign_in_forgot_password);
        }
        return (MaterialButton) ((SignInActivity) owner).findViewById(R.id.sign_in_create_account);
    }

    public MaterialButtonProvider(int index, Object owner) {
        super(0);
        this.index = index;
        this.owner = owner;
    }
}
