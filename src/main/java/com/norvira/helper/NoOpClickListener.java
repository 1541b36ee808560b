/*
 * Shared click listeners that do nothing. resetViews installs one on each of title, subtitle and
 * image, so those views take taps without reporting them until a bind with a listener replaces it.
 */
package com.norvira.helper;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener titleTapListener = new NoOpClickListener(0);
    public static final NoOpClickListener subtitleTapListener = new NoOpClickListener(1);
    public static final NoOpClickListener imageTapListener = new NoOpClickListener(2);
    public final int kind;

    public NoOpClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            case 1:
                return;
            case 2:
                return;
            default:
                // Any kind other than 0, 1 or 2 throws NullPointerException here.
                throw null;
        }
    }
}
