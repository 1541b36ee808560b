/*
 * Shows a full-screen blocker whose icon, title, description and button are filled from the intent
 * extra argBlockerType: server maintenance, or an app update for APP_UPDATE or a missing value.
 * Views are found through lazy lookups, so each findViewById runs once, after setContentView. The
 * button gets a BlockerClickListener whose action number decides what a tap does.
 */
package com.norvira.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvira.R;

import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BlockerActivity extends AppCompatActivity {
    /**
     * Constant names must match the argBlockerType string exactly because onCreate maps it with
     * valueOf, and declaration order matters because the switch works on ordinal plus one.
     */
    public enum BlockerType {
        APP_UPDATE,
        SERVER_MAINTENANCE
    }

    /**
     * Each view lookup is deferred until its first getValue, which onCreate only reaches after
     * setContentView; reading one earlier would search before the layout is inflated.
     */
    public final Lazy iconLookup = LazyKt.lazy(new BlockerIconLookup());
    /**
     * Kind 1 yields the title view and kind 0 the description view, as BlockerTextLookup maps
     * them.
     */
    public final Lazy titleLookup = LazyKt.lazy(new BlockerTextLookup(1, this));
    public final Lazy descriptionLookup = LazyKt.lazy(new BlockerTextLookup(0, this));
    public final Lazy buttonLookup = LazyKt.lazy(new BlockerButtonLookup());
    /**
     * Resolved through Koin on first use, which in the shown code happens in the maintenance
     * button's click handler.
     */
    public final Lazy actionHandler =
            LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new BlockerActionHandlerProvider(this, null, null));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_blocker);

        Intent intent = this.getIntent();

        Bundle bundle = intent.getExtras();
        // Missing extras or a missing key fall back to the app update blocker; an unknown name
        // makes valueOf throw IllegalArgumentException.
        String type = bundle != null ? bundle.getString("argBlockerType") : null;
        if(type == null) {
            type = "APP_UPDATE";
        }

        // 2 is the server maintenance blocker, anything else asks for an app update
        switch(BlockerType.valueOf(type).ordinal() + 1) {
            // SERVER_MAINTENANCE has ordinal 1, so it arrives here as 2; APP_UPDATE, with ordinal
            // 0, gives 1 and falls to default.
            case 2: {
                ((ImageView) this.iconLookup.getValue()).setImageDrawable(this.getDrawable(R.drawable.ic_warning_black_24dp));

                TextView title = (TextView) this.titleLookup.getValue();
                title.setText(this.getString(R.string.blocker_server_maintenance_title));

                TextView desc = (TextView) this.descriptionLookup.getValue();
                desc.setText(this.getString(R.string.blocker_server_maintenance_description));

                Button button = this.getBlockerButton();
                button.setText(this.getString(R.string.blocker_server_maintenance_button));

                // Action 0 sends the user to MainActivity and dismisses the blocker through the
                // action handler.
                this.getBlockerButton().setOnClickListener(new BlockerClickListener(0, this));
                return;
            }
            default: {
                ((ImageView) this.iconLookup.getValue()).setImageDrawable(this.getDrawable(R.drawable.ic_system_update_black_24dp));
                TextView title = (TextView) this.titleLookup.getValue();
                title.setText(this.getString(R.string.blocker_app_update_title));

                TextView desc = (TextView) this.descriptionLookup.getValue();
                desc.setText(this.getString(R.string.blocker_app_update_description));

                Button button = this.getBlockerButton();
                button.setText(this.getString(R.string.blocker_app_update_button));

                // Action 1 opens this package's store listing.
                this.getBlockerButton().setOnClickListener(new BlockerClickListener(1, this));
                break;
            }
        }
    }

    public final Button getBlockerButton() {
        return (Button) this.buttonLookup.getValue();
    }

    final class BlockerIconLookup extends Lambda implements Function0 {
        BlockerIconLookup() {
            super(0);
        }

        @Override
        public Object invoke() {
            return BlockerActivity.this.findViewById(R.id.blocker_icon);
        }
    }

    final class BlockerButtonLookup extends Lambda implements Function0 {
        BlockerButtonLookup() {
            super(0);
        }

        @Override
        public Object invoke() {
            return BlockerActivity.this.findViewById(R.id.blocker_button);
        }
    }
}
