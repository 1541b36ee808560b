/*
 * A row widget inflated from a layout that shows a label next to one of three indicators chosen by
 * a ToggleState: a switch, a valid marker or an error marker. Child views are found on first
 * access through Lazy holders and then reused. setState stores the state and calls refreshState,
 * which sets the indicators' visibility and picks the label colour. In the SWITCHABLE state the
 * label colour follows the night mode read once in the constructor. The switch setters forward to
 * the switch whatever state is shown.
 */
package com.norvira.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.norvira.R;

import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

/**
 * Custom View de interruptor com estados.
 */
public final class ToggleView extends LinearLayout {

    /**
     * Each holder runs its lookup on the first getValue(), so no getter may run before the layout
     * is inflated into this view. The two ToggleStateViewLookup holders differ only by their
     * integer argument.
     */
    public final Lazy<SwitchMaterial> switchLookup = LazyKt.lazy(new ToggleSwitchLookup(this));
    public final Lazy<View> validViewLookup = LazyKt.lazy(new ToggleStateViewLookup(1, this));
    public final Lazy<View> errorViewLookup = LazyKt.lazy(new ToggleStateViewLookup(0, this));
    public final Lazy<TextView> textViewLookup = LazyKt.lazy(new ToggleTextLookup(this));
    public boolean darkTheme;
    public ToggleState state;

    /**
     * Construtor do Toggle View.
     *
     * @param context o contexto atual.
     *
     * @param attrs os atributos da instância.
     */
    public ToggleView(
        Context context,
        AttributeSet attrs
    ) {
        super(
            context,
            attrs
        );

        // Set before refreshState so that the first refresh has a state to read; SWITCHABLE shows
        // the switch.
        this.state = ToggleState.SWITCHABLE;

        LinearLayout.inflate(
            context,
            R.layout.toggle_view,
            this
        );

        Resources resources = context.getResources();

        // Night mode is read only here, so this instance keeps the label colour chosen at
        // construction for the SWITCHABLE state.
        this.darkTheme = (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

        // Runs after inflation and after darkTheme is set, because refreshState reads both the
        // child views and that flag.
        refreshState();
    }

    private final View getErrorView() {
        return this.errorViewLookup.getValue();
    }

    private final SwitchMaterial getSwitch() {
        return this.switchLookup.getValue();
    }

    private final TextView getTextView() {
        return this.textViewLookup.getValue();
    }

    private final View getValidView() {
        return this.validViewLookup.getValue();
    }

    /**
     * Atualiza a visibilidade das views e a cor do texto conforme o estado atual.
     */
    public final void refreshState() {
        int colorRes;
        TextView textView;
        Context context;
        // Branches on the ordinal: 0 is SWITCHABLE, 1 is VALID, 2 is ERROR. Reordering the enum
        // constants changes which branch each state takes. The visibility values are View
        // constants, where 0 is VISIBLE and 8 is GONE.
        int ordinal = this.state.ordinal();

        if (ordinal != 0) {
            if (ordinal == 1) {
                SwitchMaterial switchControl = getSwitch();
                switchControl.setVisibility(8);

                View validView = getValidView();
                validView.setVisibility(0);

                View errorView = getErrorView();
                errorView.setVisibility(8);
                textView = getTextView();
                context = getContext();
                colorRes = R.color.primary;
            }
            else if (ordinal == 2) {
                SwitchMaterial switchControl = getSwitch();
                switchControl.setVisibility(8);

                View validView = getValidView();
                validView.setVisibility(8);

                View errorView = getErrorView();
                errorView.setVisibility(0);

                textView = getTextView();
                context = getContext();
                colorRes = android.R.color.holo_red_light;
            }
            else {
                // With the three current constants no ordinal reaches this return. It would skip
                // the colour update for any other ordinal.
                return;
            }
        }
        else {
            SwitchMaterial switchControl = getSwitch();
            switchControl.setVisibility(0);

            View validView = getValidView();
            validView.setVisibility(8);

            View errorView = getErrorView();
            errorView.setVisibility(8);

            if (this.darkTheme) {
                textView = getTextView();
                context = getContext();
                colorRes = android.R.color.white;
            }
            else {
                textView = getTextView();
                context = getContext();
                colorRes = android.R.color.black;
            }
        }

        // Shared tail for every branch: each branch only chose the text view, context and colour
        // resource. For example, ERROR ends here with holo_red_light.
        textView.setTextColor(androidx.core.content.ContextCompat.getColor(context, colorRes));
    }

    public final ToggleState getState() {
        return this.state;
    }

    public final String getText() {
        TextView textView = getTextView();
        String text;

        // A null text yields an empty string, so callers of getText never receive null.
        if (textView.getText() != null) {
            text = textView.getText().toString();
        }
        else {
            text = "";
        }

        return text;
    }

    /**
     * Define se o Switch está marcado.
     *
     * @param isChecked o booleano que marca ou desmarca o Switch.
     */
    public final void setChecked(boolean isChecked) {
        // Applies even while the switch is hidden in the VALID or ERROR state, so the checked
        // value is kept for when SWITCHABLE returns.
        getSwitch().setChecked(isChecked);
    }

    public final void setIsEnabled(boolean mode) {
        getSwitch().setEnabled(mode);
    }

    public final void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener switchCheckedChangeListener) {
        getSwitch().setOnCheckedChangeListener(switchCheckedChangeListener);
    }

    /**
     * Define o estado atual do Toggle View.
     *
     * @param state o valor do estado atual.
     */
    public final void setState(ToggleState state) {
        // A null state throws here, before the field or any view changes.
        Intrinsics.checkNotNullParameter(state, "state");
        this.state = state;

        refreshState();
    }

    /**
     * Atualiza o texto no Toggle View.
     *
     * @param text o texto atualizado.
     */
    public final void setText(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        TextView textView = getTextView();
        textView.setText(text);
    }

    public enum ToggleState {
        SWITCHABLE,
        VALID,
        ERROR;
    }
}
