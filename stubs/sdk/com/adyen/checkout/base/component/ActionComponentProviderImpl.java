package com.adyen.checkout.base.component;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/** Stand-in for Adyen Checkout 3.x's ActionComponentProviderImpl (not served here): the activity's component. */
public final class ActionComponentProviderImpl<T extends BaseActionComponent> {
    private final Class<T> type;

    public ActionComponentProviderImpl(Class<T> type) {
        this.type = type;
    }

    public T get(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(type);
    }
}
