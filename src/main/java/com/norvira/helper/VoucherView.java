/*
 * A voucher panel with two modes, chosen in bind by whether VoucherData has a non-empty amount.
 * The applied mode shows the content group with code, price, usage text and a remove action. The
 * entry mode shows the code field and the apply button, with an optional error under the field.
 * The constructor inflates the layout and looks up every child view once into public fields, which
 * bind then reads. bind stores the listener and attaches click handlers that receive this view.
 * VoucherData is an immutable value with equality over its four fields.
 */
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

import kotlin.jvm.internal.Intrinsics;

/**
 * Custom View para inserir ou exibir um voucher.
 */
public final class VoucherView extends LinearLayout {

    /**
     * These fields are filled by the constructor lookups. bind throws through Intrinsics if any
     * field it uses is null when read.
     */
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

        // Inflation must come before the findViewById calls, which search the children added here.
        inflate(
            getContext(),
            R.layout.voucher_view,
            this
        );

        this.inputLayout = findViewById(R.id.voucher_code_layout);
        // Each lookup is checked at once, so a layout without one of these ids fails in the
        // constructor and not later in bind.
        Intrinsics.checkNotNullExpressionValue(this.inputLayout, "findViewById(R.id.voucher_code_layout)");

        this.inputCode = findViewById(R.id.voucher_code_input);
        Intrinsics.checkNotNullExpressionValue(this.inputCode, "findViewById(R.id.voucher_code_input)");

        this.inputButton = findViewById(R.id.voucher_button);
        Intrinsics.checkNotNullExpressionValue(this.inputButton, "findViewById(R.id.voucher_button)");

        this.inputLoader = findViewById(R.id.voucher_loader);
        Intrinsics.checkNotNullExpressionValue(this.inputLoader, "findViewById(R.id.voucher_loader)");

        this.contentGroup = findViewById(R.id.voucher_content_group);
        Intrinsics.checkNotNullExpressionValue(this.contentGroup, "findViewById(R.id.voucher_content_group)");

        this.contentPrice = findViewById(R.id.voucher_price);
        Intrinsics.checkNotNullExpressionValue(this.contentPrice, "findViewById(R.id.voucher_price)");

        this.contentCode = findViewById(R.id.voucher_code);
        Intrinsics.checkNotNullExpressionValue(this.contentCode, "findViewById(R.id.voucher_code)");

        this.contentDescription = findViewById(R.id.voucher_description);
        Intrinsics.checkNotNullExpressionValue(this.contentDescription, "findViewById(R.id.voucher_description)");

        this.contentRemoveButton = findViewById(R.id.voucher_remove_button);
        Intrinsics.checkNotNullExpressionValue(this.contentRemoveButton, "findViewById(R.id.voucher_remove_button)");
    }

    public final void bind(
        VoucherData data, VoucherActionListener listener
    ) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(listener, "listener");

        // Stored on the view before either branch runs, so it is in place when the click handlers
        // created below receive this view.
        this.listener = listener;

        // A non-empty amount selects the applied mode, and the code alone does not. For example,
        // data with code "ABC" and an empty amount still shows the entry field, pre-filled with
        // ABC.
        if (data.voucherAmount.length() > 0) {
            TextInputLayout inputLayout = this.inputLayout;
            if (inputLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inputLayout");
                throw null;
            }
            // 8 is View.GONE and 0 is View.VISIBLE, here and in the entry branch.
            inputLayout.setVisibility(8);

            Button inputButton = this.inputButton;
            if (inputButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inputButton");
                throw null;
            }
            inputButton.setVisibility(8);

            ProgressBar inputLoader = this.inputLoader;
            if (inputLoader == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inputLoader");
                throw null;
            }
            inputLoader.setVisibility(8);

            Group contentGroup = this.contentGroup;
            if (contentGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentGroup");
                throw null;
            }
            // Only the content group is visible in this mode. The loader is hidden on every bind,
            // in both modes.
            contentGroup.setVisibility(0);

            TextView contentRemoveButton = this.contentRemoveButton;
            if (contentRemoveButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentRemoveButton");
                throw null;
            }
            // The remove handler is attached only in the applied mode and the apply handler only
            // in the entry mode. A handler set by an earlier bind therefore stays on a view that
            // is now hidden.
            contentRemoveButton.setOnClickListener(new VoucherRemoveClickListener(this));

            // Each text is set only when its value is present. Otherwise the view keeps the text
            // from an earlier bind or from the layout.
            if (data.voucherCode.length() > 0) {
                TextView contentCode = this.contentCode;

                if (contentCode != null) {
                    contentCode.setText(data.voucherCode);
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentCode");
                    throw null;
                }
            }

            if (data.voucherAmount.length() > 0) {
                TextView contentPrice = this.contentPrice;

                if (contentPrice != null) {
                    // The amount string is passed as the format argument of the voucher_price
                    // string resource.
                    contentPrice.setText(getResources().getString(R.string.voucher_price, data.voucherAmount));
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentPrice");
                    throw null;
                }
            }

            // A count of zero or below leaves the description unchanged. getQuantityString uses
            // the count both to choose the plural form for the locale and as the format argument.
            // For example, 1 in English picks the "one" form with 1 substituted.
            if (data.voucherNbUsablePerUser > 0) {
                TextView contentDescription = this.contentDescription;

                if (contentDescription != null) {
                    contentDescription.setText(getResources().getQuantityString(R.plurals.voucher_description, data.voucherNbUsablePerUser, data.voucherNbUsablePerUser));
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("contentDescription");
                    throw null;
                }
            }
        }

        else {
            // The entry mode is the reverse of the applied mode: the field and button are shown
            // and the content group is hidden.
            TextInputLayout inputLayout = this.inputLayout;
            if (inputLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inputLayout");
                throw null;
            }
            inputLayout.setVisibility(0);

            Button inputButton = this.inputButton;
            if (inputButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inputButton");
                throw null;
            }
            inputButton.setVisibility(0);

            ProgressBar inputLoader = this.inputLoader;
            if (inputLoader == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inputLoader");
                throw null;
            }
            inputLoader.setVisibility(8);

            Group contentGroup = this.contentGroup;
            if (contentGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentGroup");
                throw null;
            }
            contentGroup.setVisibility(8);

            inputButton = this.inputButton;
            if (inputButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("inputButton");
                throw null;
            }
            inputButton.setOnClickListener(new VoucherApplyClickListener(this));

            if (data.voucherCode.length() > 0) {
                EditText inputCode = this.inputCode;

                if (inputCode != null) {
                    // setText must come before setSelection, because the selection index has to
                    // lie within the current text.
                    inputCode.setText(data.voucherCode);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("inputCode");
                    throw null;
                }

                inputCode = this.inputCode;

                if (inputCode != null) {
                    // Puts the cursor after the pre-filled code. For example, code "ABC" places it
                    // at index 3.
                    inputCode.setSelection(data.voucherCode.length());
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("inputCode");
                    throw null;
                }
            }

            // A non-empty error shows the message with error display on. An empty error clears the
            // message and turns error display off, so rebinding without an error removes one shown
            // earlier.
            if (data.voucherError.length() > 0) {
                inputLayout = this.inputLayout;

                if (inputLayout != null) {
                    inputLayout.setError(data.voucherError);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("inputLayout");
                    throw null;
                }

                inputLayout = this.inputLayout;

                if (inputLayout != null) {
                    inputLayout.setErrorEnabled(true);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("inputLayout");
                    throw null;
                }
            }

            else {
                inputLayout = this.inputLayout;

                if (inputLayout != null) {
                    inputLayout.setError(null);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("inputLayout");
                    throw null;
                }

                inputLayout = this.inputLayout;

                if (inputLayout != null) {
                    inputLayout.setErrorEnabled(false);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("inputLayout");
                    throw null;
                }
            }
        }
    }

    /**
     * Implemented by the caller passed to bind. onApply carries a voucher code string and onRemove
     * carries no data.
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
     * The value handed to bind. Empty strings and a count of zero or below count as absent there,
     * while null strings are rejected by the constructor.
     */
    public static final class VoucherData {

        public final String voucherAmount;
        public final String voucherCode;
        public final String voucherError;
        public final int voucherNbUsablePerUser;

        /**
         * The parameter order differs from the field declaration order: code, count, amount, then
         * error.
         */
        public VoucherData(
            String voucherCode,
            int voucherNbUsablePerUser,
            String voucherAmount,
            String voucherError
        ) {
            // Each string parameter throws at once if it is null, so all three string fields are
            // non-null after construction.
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

            // Compares all four fields, the same fields hashCode combines, so equal values produce
            // equal hashes.
            return Intrinsics.areEqual(this.voucherCode, voucherData.voucherCode) && this.voucherNbUsablePerUser == voucherData.voucherNbUsablePerUser && Intrinsics.areEqual(this.voucherAmount, voucherData.voucherAmount) && Intrinsics.areEqual(this.voucherError, voucherData.voucherError);
        }

        @Override
        public int hashCode() {
            String voucherCode = this.voucherCode;
            int voucherErrorHash = 0;
            // Combines the fields in constructor order with multiplier 31: ((h(code)*31 +
            // count)*31 + h(amount))*31 + h(error). For example, with code, amount and error all
            // "A" (hash 65) and count 2: (65*31+2)=2017, 2017*31=62527, +65=62592,
            // 62592*31=1940352, and +65 gives 1940417.
            int hashCode = (((voucherCode != null ? voucherCode.hashCode() : 0) * 31) + this.voucherNbUsablePerUser) * 31;
            String voucherAmount = this.voucherAmount;
            int hashCode2 = (hashCode + (voucherAmount != null ? voucherAmount.hashCode() : 0)) * 31;
            String voucherError = this.voucherError;

            if (voucherError != null) {
                voucherErrorHash = voucherError.hashCode();
            }

            return hashCode2 + voucherErrorHash;
        }

        /**
         * Lists the four fields in constructor order, for example VoucherData(voucherCode=A,
         * voucherNbUsablePerUser=2, voucherAmount=5, voucherError=bad).
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("VoucherData(voucherCode=");
            sb.append(this.voucherCode);
            sb.append(", voucherNbUsablePerUser=");
            sb.append(this.voucherNbUsablePerUser);
            sb.append(", voucherAmount=");
            sb.append(this.voucherAmount);
            sb.append(", voucherError=");

            return sb.append(this.voucherError).append(")").toString();
        }
    }
}
