package e.a.i;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.norvira.R;
import com.norvira.helper.ToggleView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Looks up the switch of toggle_view. */
public final class f extends Lambda<SwitchMaterial> implements Function0<SwitchMaterial> {
    public final ToggleView this$0;

    public f(ToggleView toggleView) {
        super(0);
        this.this$0 = toggleView;
    }

    @Override
    public final SwitchMaterial invoke() {
        return (SwitchMaterial) this.this$0.findViewById(R.id.toggle_switch);
    }
}
