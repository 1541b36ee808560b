/*
 * Runs the intro flow, which has two modes: a landing screen offering discover or already-come
 * buttons, chosen from the session's funnel state, and a four-page ViewPager2 tutorial with
 * previous and next arrows and a tab indicator. onCreate binds the views, wires listeners that
 * share this activity's fields, and starts on the landing screen. showElements switches between
 * the two modes, and onBackPressed goes from the pager back to landing. The view model and
 * analytics tracker come from Koin through lazy providers, so neither is resolved until first
 * read.
 */
package com.norvira.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.batch.android.Batch;
import com.batch.android.BatchUserDataEditor;
import com.google.android.material.tabs.TabLayout;
import com.norvira.R;

import app.core.data.AccountPaymentViewModel;
import app.core.tracking.AnalyticsTracker;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class IntroActivity extends AppCompatActivity {
    public ViewPager2 viewPager;
    public Group viewPagerElements;
    public ImageView viewPagerPrevious;
    public ImageView viewPagerNext;
    public TabLayout viewPagerIndicator;
    public Group defaultElements;
    public Group discoverElements;
    public Group alreadyComeElements;
    public int pendingPosition;
    public boolean flagSet;
    public AppEventsLogger logger;
    public final Lazy sessionViewModel;
    public final Lazy analyticsTracker;

    /**
     * Both Koin lookups are deferred and, with SYNCHRONIZED, run at most once even if read from
     * several threads.
     */
    public IntroActivity() {
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        this.sessionViewModel = LazyKt.lazy(mode, new SessionViewModelProvider(this, null, null));
        this.analyticsTracker = LazyKt.lazy(mode, new AnalyticsTrackerProvider(this, null, null));
    }

    /**
     * Static accessor whose first call triggers the tracker's Koin resolution.
     */
    public static final AnalyticsTracker getAnalyticsTracker(IntroActivity activity) {
        return (AnalyticsTracker) activity.analyticsTracker.getValue();
    }

    /**
     * Sets arrow and indicator visibility for a page index in 0..3, where 0 is VISIBLE and 8 is
     * GONE: page 0 hides previous, page 3 hides next and the indicator, and pages 1 and 2 show
     * everything.
     */
    public static final void updateNavigationArrows(IntroActivity activity, int position) {
        if (position > 0) {
            activity.viewPagerPrevious.setVisibility(0);
        }
        else {
            activity.viewPagerPrevious.setVisibility(8);
        }

        // 3 is the last index of the four pages that the adapter and the tab loop create, so
        // changing the page count means changing it here too.
        if (position < 3) {
            activity.viewPagerNext.setVisibility(0);
            activity.viewPagerIndicator.setVisibility(0);
        }
        else {
            activity.viewPagerNext.setVisibility(8);
            activity.viewPagerIndicator.setVisibility(8);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_intro);
        IntroActivity.IntroPagerAdapter adapter = new IntroActivity.IntroPagerAdapter(this);
        this.viewPager = this.findViewById(R.id.intro_view_pager);
        this.viewPagerElements = this.findViewById(R.id.intro_view_pager_elements);
        this.viewPagerPrevious = this.findViewById(R.id.intro_view_pager_previous);
        this.viewPagerNext = this.findViewById(R.id.intro_view_pager_next);
        TabLayout indicator = this.findViewById(R.id.intro_view_pager_indicator);
        this.viewPagerIndicator = indicator;
        // The listener is added before the tabs, so it is already attached when the first added
        // tab becomes selected.
        indicator.addOnTabSelectedListener(new IntroTabListener(this));
        // One tab per pager page; this count must match IntroPagerAdapter.getItemCount.
        for (int index = 0; index < 4; ++index) {
            TabLayout tabs = this.viewPagerIndicator;
            tabs.addTab(tabs.newTab());
        }

        this.viewPager.setAdapter(adapter);
        this.viewPager.registerOnPageChangeCallback(new IntroPageChangeCallback(this));
        this.viewPagerPrevious.setOnClickListener(new IntroClickListener(0, this));
        this.viewPagerNext.setOnClickListener(new IntroClickListener(1, this));
        this.defaultElements = this.findViewById(R.id.intro_default_elements);
        this.discoverElements = this.findViewById(R.id.intro_discover_elements);
        this.alreadyComeElements = this.findViewById(R.id.intro_already_come_elements);
        this.findViewById(R.id.intro_discover_button).setOnClickListener(new IntroClickListener(2, this));
        this.findViewById(R.id.intro_sign_in_button).setOnClickListener(new IntroClickListener(3, this));
        this.findViewById(R.id.intro_sign_up_button).setOnClickListener(new IntroClickListener(4, this));
        this.findViewById(R.id.intro_recipes_button).setOnClickListener(new IntroClickListener(5, this));
        // Must come after all the view fields above are set, since showElements uses them; with
        // false it also reads the session view model, which makes the first Koin lookup here.
        this.showElements(false);
        // Analytics and Batch setup failures are reported to Crashlytics instead of aborting
        // onCreate; if newLogger throws, the logger field stays null.
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            this.logger = logger;
            logger.logEvent("accueil_new", null);
            BatchUserDataEditor editor = Batch.User.editor();
            editor.setAttribute("subscription_state", "PROSPECT");
            editor.save();
        }
        catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * True shows pager mode and hides all three landing groups; false shows landing mode and picks
     * either discover or already-come.
     */
    public final void showElements(boolean toggleValue) {
        if (toggleValue) {
            this.defaultElements.setVisibility(8);
            this.discoverElements.setVisibility(8);
            this.alreadyComeElements.setVisibility(8);
            this.viewPagerElements.setVisibility(0);
            this.viewPagerIndicator.setVisibility(0);
        }
        else {
            this.defaultElements.setVisibility(0);
            this.viewPagerElements.setVisibility(8);
            this.viewPagerIndicator.setVisibility(8);
            AccountPaymentViewModel.FunnelState funnelState =
                    ((AccountPaymentViewModel) this.sessionViewModel.getValue()).funnelStateLiveData.getValue();
            // A null funnel state, such as before the LiveData holds a value, leaves text null, so
            // it counts as empty.
            CharSequence text = funnelState != null ? funnelState.text : null;
            // An empty funnel text shows the discover elements, otherwise the already-come ones
            if (text == null || text.length() == 0) {
                this.discoverElements.setVisibility(0);
                this.alreadyComeElements.setVisibility(8);
            }
            else {
                this.discoverElements.setVisibility(8);
                this.alreadyComeElements.setVisibility(0);
            }

        }
    }

    public static final Intent createIntent(Context context) {
        return new Intent(context, IntroActivity.class);
    }

    @Override
    public void onBackPressed() {
        // 0 is VISIBLE: while the pager shows, back rewinds to page 0 and returns to landing
        // instead of leaving the activity.
        if (this.viewPager.getVisibility() == 0) {
            this.viewPager.setCurrentItem(0);
            this.showElements(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds each of the four pages as a new IntroPageFragment given its index in the position
     * argument, which survives fragment recreation because it lives in the arguments Bundle.
     */
    public static final class IntroPagerAdapter extends FragmentStateAdapter {
        @Override
        public int getItemCount() {
            return 4;
        }

        @Override
        public Fragment createFragment(int position) {
            Bundle arguments = new Bundle();
            arguments.putInt("position", position);
            IntroPageFragment introPageFragment = new IntroPageFragment();
            introPageFragment.setArguments(arguments);
            return introPageFragment;
        }

        public IntroPagerAdapter(FragmentActivity fa) {
            super(fa);
        }
    }

}
