/*
 * Builds a card that shows one pickup point: its name, an address over two lines and seven daily
 * opening-hours lines. The constructor inflates the layout and caches each child view in a field.
 * It also wires the header and the select button to PickupPointViewClickListener, passing this
 * view. setUpPoint must then be called to store the point and fill the texts. The stored point and
 * the onPickupPointSelected callback are public fields on the view that the listeners receive.
 */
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

public final class PickupPointView extends FrameLayout {
    public ImageView expandIcon;
    public boolean expanded;
    public Group openingHoursGroup;
    /**
     * Stays null until setOnPickupPointSelected is called by the owner of the view.
     */
    public Function1<? super PickupPoint, Unit> onPickupPointSelected;
    /**
     * Seven views in Monday-to-Sunday order, built by the constructor. Index i shows entry i of
     * the point's opening hours.
     */
    public TextView[] openingHoursTextViews;
    public TextView addressTextView;
    public Button selectButton;
    public PickupPoint pickupPoint;
    public TextView titleTextView;

    public final Function1<PickupPoint, Unit> getOnPickupPointSelected() {
        // The unchecked cast only narrows the wildcard type; the same object is returned.
        return (Function1<PickupPoint, Unit>) onPickupPointSelected;
    }

    public final void setOnPickupPointSelected(Function1<? super PickupPoint, Unit> onPickupPointSelected) {
        this.onPickupPointSelected = onPickupPointSelected;
    }

    /**
     * Stores the point, then fills the title, the address and the hours. Each null branch throws
     * UninitializedPropertyAccessException, in the manner of Kotlin lateinit fields. The
     * constructor assigns every one of these fields, so the branches are reached only if a field
     * is cleared later.
     */
    public final void setUpPoint(PickupPoint pickupPoint) {
        Intrinsics.checkNotNullParameter(pickupPoint, "pickupPoint");
        this.pickupPoint = pickupPoint;
        TextView titleView = this.titleTextView;
        if (titleView != null) {
            titleView.setText(pickupPoint.getName());
            PickupPoint.Pickup.PostalAddress address = pickupPoint.getPickup().getPostalAddress();
            TextView addressView = this.addressTextView;
            if (addressView != null) {
                // Example: address "1 Main St", postal code "1000" and city "Town" show as "1 Main
                // St, 1000," with "Town" on a second line.
                addressView.setText(address.getAddress() + ", " + address.getPostalCode() + ",\n" + address.getCity());
                int day = 0;
                // Entries fill the day views in order, so the list must hold at most seven
                // entries. With fewer than seven, the later days keep their previous text.
                for (String weekDayOpeningHours : pickupPoint.getPickup().getTimeSlot().getOpeningHours()) {
                    TextView[] hoursViews = this.openingHoursTextViews;
                    if (hoursViews != null) {
                        TextView hoursView = hoursViews[day];
                        // An empty slot means the point is closed that day
                        if (weekDayOpeningHours.length() == 0) {
                            weekDayOpeningHours = getResources().getString(R.string.closed);
                        }
                        hoursView.setText(weekDayOpeningHours);
                        day++;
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
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below search inside it.
        View.inflate(getContext(), R.layout.pickup_point_view, this);
        View groupView = findViewById(R.id.group_opening_hours);
        Intrinsics.checkNotNullExpressionValue(groupView, "findViewById(R.id.group_opening_hours)");
        this.openingHoursGroup = (Group)groupView;
        View titleView = findViewById(R.id.pickup_point_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(R.id.pickup_point_title)");
        this.titleTextView = (TextView)titleView;
        View addressView = findViewById(R.id.pickup_point_address);
        Intrinsics.checkNotNullExpressionValue(addressView, "findViewById(R.id.pickup_point_address)");
        this.addressTextView = (TextView)addressView;
        View iconView = findViewById(R.id.pickup_point_expend_icon);
        Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(R.id.pickup_point_expend_icon)");
        this.expandIcon = (ImageView)iconView;
        // The header and the select button use the same listener class, told apart by the first
        // argument: 0 for the header and 1 for the button.
        findViewById(R.id.pickup_point_header).setOnClickListener(new PickupPointViewClickListener(0, this));
        View selectView = findViewById(R.id.pickup_point_button_select);
        Intrinsics.checkNotNullExpressionValue(selectView, "findViewById(R.id.pickup_point_button_select)");
        this.selectButton = (Button)selectView;
        this.selectButton.setOnClickListener(new PickupPointViewClickListener(1, this));
        View mondayView = findViewById(R.id.mondayHoursTextView);
        Intrinsics.checkNotNullExpressionValue(mondayView, "findViewById(R.id.mondayHoursTextView)");
        View tuesdayView = findViewById(R.id.tuesdayHoursTextView);
        Intrinsics.checkNotNullExpressionValue(tuesdayView, "findViewById(R.id.tuesdayHoursTextView)");
        View wednesdayView = findViewById(R.id.wednesdayHoursTextView);
        Intrinsics.checkNotNullExpressionValue(wednesdayView, "findViewById(R.id.wednesdayHoursTextView)");
        View thursdayView = findViewById(R.id.thursdayHoursTextView);
        Intrinsics.checkNotNullExpressionValue(thursdayView, "findViewById(R.id.thursdayHoursTextView)");
        View fridayView = findViewById(R.id.fridayHoursTextView);
        Intrinsics.checkNotNullExpressionValue(fridayView, "findViewById(R.id.fridayHoursTextView)");
        View saturdayView = findViewById(R.id.saturdayHoursTextView);
        Intrinsics.checkNotNullExpressionValue(saturdayView, "findViewById(R.id.saturdayHoursTextView)");
        View sundayView = findViewById(R.id.sundayHoursTextView);
        Intrinsics.checkNotNullExpressionValue(sundayView, "findViewById(R.id.sundayHoursTextView)");
        // This array order sets the day mapping used by setUpPoint, from index 0 for Monday to
        // index 6 for Sunday.
        this.openingHoursTextViews = new TextView[]{(TextView)mondayView, (TextView)tuesdayView, (TextView)wednesdayView, (TextView)thursdayView, (TextView)fridayView, (TextView)saturdayView, (TextView)sundayView};
    }
}
