/*
 * A text view drawn on a badge background drawable whose colour is applied as a tint. The shape
 * stays the same and only its colour changes. The colour can come from a styled attribute when the
 * view is inflated, or later from a colour int or a colour resource.
 */
package com.norvira.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.norvira.R;

import androidx.core.content.ContextCompat;

public final class BadgeTextView extends AppCompatTextView {

    /**
     * Construtor da TextView de distintivo.
     *
     * @param context o contexto atual.
     *
     * @param attributeSet o conjunto de atributos.
     */
    public BadgeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // mutate() gives this view its own drawable state, so tinting one badge does not recolour
        // other views built from the same drawable resource.
        setBackground(context.getDrawable(R.drawable.badge_bg).mutate());

        if (attributeSet != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attributeSet,
                R.styleable.BadgeTextView,
                0,
                0
            );

            // Index 0 is the first attribute of the BadgeTextView styleable. The -1 default marks
            // it as unset, and the drawable then keeps its own colour.
            int bgColor = typedArray.getInt(
                0,
                -1
            );

            if (bgColor != -1) {
                setBackgroundColor(bgColor);
            }

            typedArray.recycle();
        }
    }

    public final void setBackgroundColorResource(int colorRes) {
        setBackgroundColor(
            ContextCompat.getColor(
                getContext(),
                colorRes
            )
        );
    }

    @Override
    public void setBackgroundColor(int color) {
        // Setting a background colour tints the badge drawable instead of replacing it, so the
        // badge shape is kept.
        getBackground().setTint(color);
    }
}
