package com.norvira.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Classe da View seletora de pessoas.
 */
public final class PersonSelectorView extends LinearLayout {

    /**
     * Assigned from outside; nothing in this class sets it.
     */
    public OnPersonSelectedListener listener;

    public LinearLayout container;

    /**
     * Construtor da View seletora de pessoas.
     *
     * @param context o contexto atual.
     *
     * @param attributeSet o conjunto de atributos.
     */
    public PersonSelectorView(
        Context context,
        AttributeSet attributeSet
    ) {
        super(
            context,
            attributeSet
        );

        // Asks to fill the parent in both directions.
        setLayoutParams(
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        );

        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Shows one button per person count; a tap selects that count and reports it to the listener.
     */
    public final void setPersonCounts(int selected, int... counts) {
        removeAllViews();
        for (int count : counts) {
            Button option = new Button(getContext());
            option.setText(String.valueOf(count));
            option.setSelected(count == selected);
            option.setOnClickListener(view -> {
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setSelected(getChildAt(i) == view);
                }
                if (listener != null) {
                    listener.onPersonSelected(count);
                }
            });
            addView(option, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /**
     * Reports the selected count as a plain number of persons.
     */
    public interface OnPersonSelectedListener {

        /**
         * Callback chamado com o número de pessoas selecionado.
         *
         * @param persons o número de pessoas.
         */
        void onPersonSelected(int persons);
    }
}
