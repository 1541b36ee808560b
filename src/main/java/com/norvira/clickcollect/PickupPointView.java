package com.norvira.clickcollect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.norvira.R;
import com.norvira.data.api.json.PickupPoint;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Card for one pickup point: a title, the address, seven opening-hours rows, and a select button.
 * The header and button clicks go to the same listener class, told apart by the ids 0 and 1.
 */
public final class PickupPointView extends FrameLayout {
    public ImageView expendIcon;
    public boolean expanded;
    public Group openingHoursGroup;
    /**
     * Called with the shown point when it is chosen; may be null.
     */
    public Function1<? super PickupPoint, Unit> onPickupPointSelected;
    public TextView[] openingHoursTextViews;
    public TextView addressTextView;
    public Button selectButton;
    public PickupPoint pickupPoint;
    public TextView titleTextView;

    public final Function1<PickupPoint, Unit> getOnPickupPointSelected() {
        return (Function1<PickupPoint, Unit>) onPickupPointSelected;
    }

    public final void setOnPickupPointSelected(Function1<? super PickupPoint, Unit> onPickupPointSelected) {
        this.onPickupPointSelected = onPickupPointSelected;
    }

    /**
     * Must be called before selection so the listener has a point. Text views are set in the
     * constructor, so the null branches throw only if a field was cleared.
     */
    public final void setUpPoint(PickupPoint pickupPoint) {
        Intrinsics.checkNotNullParameter(pickupPoint, "pickupPoint");
        this.pickupPoint = pickupPoint;
        TextView textView = this.titleTextView;
        if (textView != null) {
            textView.setText(pickupPoint.getName());
            PickupPoint.Pickup.PostalAddress address = pickupPoint.getPickup().getPostalAddress();
            TextView textView2 = this.addressTextView;
            if (textView2 != null) {
                // Formats as "address, postcode," then the city on a new line, e.g. "1 Rue X,
                // 59000,\nLille".
                textView2.setText(address.getAddress() + ", " + address.getPostalCode() + ",\n" + address.getCity());
                int i = 0;
                // Hours are mapped in order, Monday first, onto the seven rows. More than seven
                // entries overflow the array; fewer leave the later rows with their old text.
                for (String weekDayOpeningHours : pickupPoint.getPickup().getTimeSlot().getOpeningHours()) {
                    TextView[] textViewArr = this.openingHoursTextViews;
                    if (textViewArr != null) {
                        TextView textView3 = textViewArr[i];
                        // An empty slot means the point is closed that day
                        if (weekDayOpeningHours.length() == 0) {
                            weekDayOpeningHours = getResources().getString(R.string.closed);
                        }
                        textView3.setText(weekDayOpeningHours);
                        i++;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("openingHoursTextViews");
                        throw null;
                    }
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("addressTextView");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
        throw null;
    }

    public PickupPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        View.inflate(getContext(), R.layout.pickup_point_view, this);
        View findViewById = findViewById(R.id.group_opening_hours);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.group_opening_hours)");
        this.openingHoursGroup = (Group)findViewById;
        View findViewById2 = findViewById(R.id.pickup_point_title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.pickup_point_title)");
        this.titleTextView = (TextView)findViewById2;
        View findViewById3 = findViewById(R.id.pickup_point_address);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.pickup_point_address)");
        this.addressTextView = (TextView)findViewById3;
        View findViewById4 = findViewById(R.id.pickup_point_expend_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.pickup_point_expend_icon)");
        this.expendIcon = (ImageView)findViewById4;
        // Tapping the header (id 0) goes to the shared listener, which uses the expanded flag and
        // opening-hours group.
        findViewById(R.id.pickup_point_header).setOnClickListener(new PickupPointViewClickListener(0, this));
        View findViewById5 = findViewById(R.id.pickup_point_open_hours_title);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.pickup_point_open_hours_title)");
        TextView textView = (TextView)findViewById5;
        View findViewById6 = findViewById(R.id.pickup_point_button_select);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(R.id.pickup_point_button_select)");
        this.selectButton = (Button)findViewById6;
        this.selectButton.setOnClickListener(new PickupPointViewClickListener(1, this));
        View findViewById7 = findViewById(R.id.mondayHoursTextView);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(R.id.mondayHoursTextView)");
        View findViewById8 = findViewById(R.id.tuesdayHoursTextView);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(R.id.tuesdayHoursTextView)");
        View findViewById9 = findViewById(R.id.wednesdayHoursTextView);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(R.id.wednesdayHoursTextView)");
        View findViewById10 = findViewById(R.id.thursdayHoursTextView);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(R.id.thursdayHoursTextView)");
        View findViewById11 = findViewById(R.id.fridayHoursTextView);
        Intrinsics.checkNotNullExpressionValue(findViewById11, "findViewById(R.id.fridayHoursTextView)");
        View findViewById12 = findViewById(R.id.saturdayHoursTextView);
        Intrinsics.checkNotNullExpressionValue(findViewById12, "findViewById(R.id.saturdayHoursTextView)");
        View findViewById13 = findViewById(R.id.sundayHoursTextView);
        Intrinsics.checkNotNullExpressionValue(findViewById13, "findViewById(R.id.sundayHoursTextView)");
        // Order must match the order of the hours list, Monday through Sunday.
        this.openingHoursTextViews = new TextView[]{(TextView)findViewById7, (TextView)findViewById8, (TextView)findViewById9, (TextView)findViewById10, (TextView)findViewById11, (TextView)findViewById12, (TextView)findViewById13};
    }
}
