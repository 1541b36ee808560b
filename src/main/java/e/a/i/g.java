package e.a.i;

import android.widget.TextView;

import com.norvira.R;
import com.norvira.helper.ToggleView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Looks up the label of toggle_view. */
public final class g extends Lambda<TextView> implements Function0<TextView> {
    public final ToggleView this$0;

    public g(ToggleView toggleView) {
        super(0);
        this.this$0 = toggleView;
    }

    @Override
    public final TextView invoke() {
        return (TextView) this.this$0.findViewById(R.id.toggle_text);
    }
}
