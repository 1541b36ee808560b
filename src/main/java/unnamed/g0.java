package unnamed;

import android.view.View;

import com.norvira.R;
import com.norvira.helper.ToggleView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// index 1: valid view, 0: error view of toggle_view
public final class g0 extends Lambda<View> implements Function0<View> {
    public final int index;
    public final Object target;

    public g0(int index, Object target) {
        super(0);
        this.index = index;
        this.target = target;
    }

    @Override
    public final View invoke() {
        int i = this.index;
        if (i == 0) {
            return ((ToggleView) this.target).findViewById(R.id.toggle_error);
        }
        if (i == 1) {
            return ((ToggleView) this.target).findViewById(R.id.toggle_valid);
        }
        throw null;
    }
}
