package e.a.i;

import android.view.View;

import com.norvira.helper.VoucherView;

/** Remove button of an applied voucher. */
public final class h implements View.OnClickListener {
    public final VoucherView this$0;

    public h(VoucherView voucherView) {
        this.this$0 = voucherView;
    }

    @Override
    public final void onClick(View view) {
        this.this$0.listener.onRemove();
    }
}
