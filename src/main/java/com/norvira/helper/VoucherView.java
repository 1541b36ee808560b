package com.norvira.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvira.R;

import com.norvira.utils.Helpers;

import kotlin.jvm.internal.Intrinsics;

/**
 * Custom View para inserir ou exibir um voucher.
 */
public final class VoucherView extends LinearLayout {

    public TextInputLayout inputLayout;
    public TextInputEditText inputCode;
    public Button inputButton;
    public ProgressBar inputLoader;
    public Group contentGroup;
    public TextView contentPrice;
    public TextView contentCode;
    public TextView contentDescription;
    public TextView contentRemoveButton;
    public VoucherActionListener listener;

    /**
     * Construtor do Voucher View.
     *
     * @param context o contexto atual.
     *
     * @param attrs os atributos atuais.
     */
    public VoucherView(
        Context context,
        AttributeSet attrs
    ) {
        super(
            context,
            attrs
        );

        inflate(
            getContext(),
            R.layout.voucher_view,
            this
        );

        // Every id must exist in voucher_view; a missing child fails here, at construction, not on
        // first bind.
        View findViewById = findViewById(R.id.voucher_code_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.voucher_code_layout)");
        this.inputLayout = (TextInputLayout)findViewById;

        View findViewById2 = findViewById(R.id.voucher_code_input);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.voucher_code_input)");
        this.inputCode = (TextInputEditText)findViewById2;

        View findViewById3 = findViewById(R.id.voucher_button);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.voucher_button)");
        this.inputButton = (Button)findViewById3;

        View findViewById4 = findViewById(R.id.voucher_loader);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.voucher_loader)");
        this.inputLoader = (ProgressBar)findViewById4;

        View findViewById5 = findViewById(R.id.voucher_content_group);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.voucher_content_group)");
        this.contentGroup = (Group)findViewById5;

        View findViewById6 = findViewById(R.id.voucher_price);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(R.id.voucher_price)");
        this.contentPrice = (TextView)findViewById6;

        View findViewById7 = findViewById(R.id.voucher_code);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(R.id.voucher_code)");
        this.contentCode = (TextView)findViewById7;

        View findViewById8 = findViewById(R.id.voucher_description);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(R.id.voucher_description)");
        this.contentDescription = (TextView)findViewById8;

        View findViewById9 = findViewById(R.id.voucher_remove_button);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(R.id.voucher_remove_button)");
        this.contentRemoveButton = (TextView)findViewById9;
    }

    /**
     * Both branches set every visibility, so one view can move between entry and applied modes
     * across binds. Each bind replaces the listener and the click handlers.
     */
    public final void bind(
        VoucherData data, VoucherActionListener listener
    ) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(listener, "listener");

        this.listener = listener;

        // A non-empty amount alone selects the applied mode; voucherError is not shown in this
        // branch.
        if (data.voucherAmount.length() > 0) {
            LinearLayout linearLayout = this.inputLayout;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inputLayout");
                throw null;
            }
            linearLayout.setVisibility(8);

            Button button = this.inputButton;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inputButton");
                throw null;
            }
            button.setVisibility(8);

            ProgressBar progressBar = this.inputLoader;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inputLoader");
                throw null;
            }
            progressBar.setVisibility(8);

            Group group = this.contentGroup;
            if (group == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentGroup");
                throw null;
            }
            group.setVisibility(0);

            TextView textView = this.contentRemoveButton;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentRemoveButton");
                throw null;
            }
            textView.setOnClickListener(new VoucherRemoveClickListener(this));

            // An empty code leaves whatever text the view already shows.
            if (data.voucherCode.length() > 0) {
                TextView textView2 = this.contentCode;

                if (textView2 != null) {
                    textView2.setText(data.voucherCode);
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentCode");
                    throw null;
                }
            }

            // Always true here, since the outer branch already required a non-empty amount.
            if (data.voucherAmount.length() > 0) {
                TextView textView2 = this.contentPrice;

                if (textView2 != null) {
                    textView2.setText(getResources().getString(R.string.voucher_price, data.voucherAmount));
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentPrice");
                    throw null;
                }
            }

            // Zero or a negative count leaves the description text as it was.
            if (data.voucherNbUsablePerUser > 0) {
                TextView textView2 = this.contentDescription;

                if (textView2 != null) {
                    // The count is passed twice: once to pick the plural form, once as the format
                    // argument, e.g. 1 picks the singular form and fills in "1".
                    textView2.setText(getResources().getQuantityString(R.plurals.voucher_description, data.voucherNbUsablePerUser, data.voucherNbUsablePerUser));
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentDescription");
                    throw null;
                }
            }
        }

        else {
            LinearLayout linearLayout = this.inputLayout;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inputLayout");
                throw null;
            }
            linearLayout.setVisibility(0);

            Button button = this.inputButton;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inputButton");
                throw null;
            }
            button.setVisibility(0);

            ProgressBar progressBar = this.inputLoader;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inputLoader");
                throw null;
            }
            // The loader is hidden on every bind, so showing progress is left to code outside this
            // method.
            progressBar.setVisibility(8);

            Group group = this.contentGroup;
            if (group == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentGroup");
                throw null;
            }
            group.setVisibility(8);

            Button button2 = this.inputButton;
            if (button2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inputButton");
                throw null;
            }
            button2.setOnClickListener(new VoucherApplyClickListener(this));

            // An empty code leaves the input as it was.
            if (data.voucherCode.length() > 0) {
                EditText editText = this.inputCode;

                if (editText != null) {
                    editText.setText(data.voucherCode);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("inputCode");
                    throw null;
                }

                EditText editText2 = this.inputCode;

                if (editText2 != null) {
                    // Puts the cursor after the last character, e.g. code "ABC" gives position 3.
                    editText2.setSelection(data.voucherCode.length());
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("inputCode");
                    throw null;
                }
            }

            // A non-empty error shows and enables the message; an empty one clears it and disables
            // the error area.
            if (data.voucherError.length() > 0) {
                TextInputLayout textInputLayout = this.inputLayout;

                if (textInputLayout != null) {
                    textInputLayout.setError(data.voucherError);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("inputLayout");
                    throw null;
                }

                TextInputLayout textInputLayout2 = this.inputLayout;

                if (textInputLayout2 != null) {
                    textInputLayout2.setErrorEnabled(true);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("inputLayout");
                    throw null;
                }
            }

            else {
                TextInputLayout textInputLayout = this.inputLayout;

                if (textInputLayout != null) {
                    // The message is cleared before error display is turned off, so no old text
                    // remains if it is enabled again.
                    textInputLayout.setError(null);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("inputLayout");
                    throw null;
                }

                TextInputLayout textInputLayout2 = this.inputLayout;

                if (textInputLayout2 != null) {
                    textInputLayout2.setErrorEnabled(false);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("inputLayout");
                    throw null;
                }
            }
        }
    }

    /**
     * Callbacks for the entry and applied modes; bind installs the click handlers that call it.
     */
    public interface VoucherActionListener {

        /**
         * Aplica o voucher.
         *
         * @param code o código do voucher.
         */
        void onApply(String code);

        void onRemove();
    }

    /**
     * Immutable value for one bind; an empty string means absent for the code, amount and error
     * fields.
     */
    public static final class VoucherData {

        public final String voucherAmount;
        public final String voucherCode;
        public final String voucherError;
        public final int voucherNbUsablePerUser;

        public VoucherData(
            String voucherCode,
            int voucherNbUsablePerUser,
            String voucherAmount,
            String voucherError
        ) {
            Intrinsics.checkNotNullParameter(voucherCode, "voucherCode");
            Intrinsics.checkNotNullParameter(voucherAmount, "voucherAmount");
            Intrinsics.checkNotNullParameter(voucherError, "voucherError");
            this.voucherCode = voucherCode;
            this.voucherNbUsablePerUser = voucherNbUsablePerUser;
            this.voucherAmount = voucherAmount;
            this.voucherError = voucherError;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof VoucherData)) {
                return false;
            }

            VoucherData voucherData = (VoucherData) obj;

            // Two values are equal only when all four fields match.
            return Intrinsics.areEqual(this.voucherCode, voucherData.voucherCode) && this.voucherNbUsablePerUser == voucherData.voucherNbUsablePerUser && Intrinsics.areEqual(this.voucherAmount, voucherData.voucherAmount) && Intrinsics.areEqual(this.voucherError, voucherData.voucherError);
        }

        @Override
        public int hashCode() {
            String str = this.voucherCode;
            int i = 0;
            // Combines the fields in declaration order with the multiplier 31, matching the fields
            // that equals compares.
            int hashCode = (((str != null ? str.hashCode() : 0) * 31) + this.voucherNbUsablePerUser) * 31;
            String str2 = this.voucherAmount;
            int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
            String str3 = this.voucherError;

            if (str3 != null) {
                i = str3.hashCode();
            }

            return hashCode2 + i;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("VoucherData(voucherCode=");
            sb.append(this.voucherCode);
            sb.append(", voucherNbUsablePerUser=");
            sb.append(this.voucherNbUsablePerUser);
            sb.append(", voucherAmount=");
            sb.append(this.voucherAmount);
            sb.append(", voucherError=");

            return Helpers.concat(
                sb,
                this.voucherError,
                ")"
            );
        }
    }
}
