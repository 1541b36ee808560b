package e.a.i;

import android.view.View;

import com.norvira.helper.VoucherView;

/** Apply button: hands the typed code to the listener. */
public final class i implements View.OnClickListener {
    public final VoucherView this$0;

    public i(VoucherView voucherView) {
        this.this$0 = voucherView;
    }

    @Override
    public final void onClick(View view) {
        this.this$0.listener.onApply(String.valueOf(this.this$0.inputCode.getText()));
    }
}
