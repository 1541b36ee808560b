/*
 * Hosts a two-page referral screen: a pager that shows ReferralShareFragment at position 0 and
 * ReferralHistoryFragment at position 1, with a tab strip linked to it through
 * ReferralTabConfigurator. The pager and the toolbar loader are looked up on first access through
 * the two lazies, so they resolve only after setContentView in onCreate has run. The toolbar's
 * home item closes the screen.
 */
package com.norvira.account.referral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.norvira.R;

import app.core.account.referral.ReferralHistoryFragment;
import app.core.account.referral.ReferralShareFragment;
import app.core.account.referral.ReferralTabConfigurator;
import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class AccountReferralActivity extends AppCompatActivity {

    /**
     * Looked up once on first getValue and then cached, so setToolbarLoadingVisible must not be
     * called before onCreate has set the layout.
     */
    public final Lazy toolbarLoadingLazy = LazyKt.lazy(new Function0<FrameLayout>() {
        @Override
        public FrameLayout invoke() {
            return AccountReferralActivity.this.findViewById(R.id.account_referral_toolbar_loading);
        }
    });
    public final Lazy pagerLazy = LazyKt.lazy(new Function0<ViewPager2>() {
        @Override
        public ViewPager2 invoke() {
            return AccountReferralActivity.this.findViewById(R.id.account_referral_pager);
        }
    });

    /**
     * Builds each page on demand from its position. The page count is fixed at 2, so the pager
     * only requests positions 0 and 1.
     */
    public static final class ReferralPagerAdapter extends FragmentStateAdapter {
        public ReferralPagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                return new ReferralShareFragment();
            }
            if (position == 1) {
                return new ReferralHistoryFragment();
            }
            // Any position other than 0 or 1 fails fast rather than returning a null fragment.
            throw new IllegalArgumentException(position + " is an invalid position for getItem");
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    public static final Intent createIntent(Context context) {
        return new Intent(context, AccountReferralActivity.class);
    }

    public static Intent newIntent(Context context) { return createIntent(context); }

    public final ViewPager2 getPager() {
        return (ViewPager2) this.pagerLazy.getValue();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled here, by finishing the activity. Other items go to
        // the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    public final void setToolbarLoadingVisible(boolean visible) {
        FrameLayout frameLayout = (FrameLayout) this.toolbarLoadingLazy.getValue();
        frameLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_referral);
        setSupportActionBar(findViewById(R.id.account_referral_toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(getString(R.string.account_referral_title));
        }
        ViewPager2 pager = getPager();
        pager.setAdapter(new ReferralPagerAdapter(this));
        // Pages are spaced by the medium_margin dimension, converted to whole pixels.
        getPager().setPageTransformer(new MarginPageTransformer(getResources().getDimensionPixelSize(R.dimen.medium_margin)));
        // The pager's adapter is set above before this line runs, because TabLayoutMediator.attach
        // throws if the ViewPager2 has no adapter yet.
        new TabLayoutMediator(findViewById(R.id.account_referral_tabs), getPager(), new ReferralTabConfigurator(this)).attach();
    }
}
