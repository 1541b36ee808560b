/*
 * Shows click-and-collect pickup points on a toolbar screen with two tabs, a list and a map.
 * Callers start it through launch, which packs a location and the pickup points into the intent.
 * onCreate reads both back and, only when both are present, posts them into a view model. That
 * view model is resolved lazily through ViewModelProvider, with StoreOwnerProvider supplying this
 * activity's view model store.
 */
package com.norvira.clickcollect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.norvira.R;
import com.norvira.data.api.json.PickupPoint;

import app.core.clickcollect.ClickAndCollectListFragment;
import app.core.clickcollect.ClickAndCollectMapFragment;
import app.core.clickcollect.ClickAndCollectTabConfiguration;
import app.core.clickcollect.ClickAndCollectViewModel;
import app.core.data.Resource;
import app.core.data.ResourceStatus;
import com.norvira.data.address.Place;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

public final class ClickAndCollectActivity extends AppCompatActivity {

    /**
     * Resolved on the first getValue call. NONE means no locking, which holds as long as it is
     * read only from the main thread, as onCreate does.
     */
    public final Lazy viewModel;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    // Opens the click-and-collect screen for the given location and pickup points.
    public static final void launch(Context context, ActivityResultLauncher<Intent> launcher, Place.Location location, List<PickupPoint> pickupPoints) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(launcher, "launcher");
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(pickupPoints, "pickupPoints");

        Intent intent = new Intent(context, ClickAndCollectActivity.class);
        // The extra keys must match the ones onCreate reads back, or the screen opens without
        // seeding the view model.
        intent.putExtra("location_param", location);
        // Copied into an ArrayList because the parcelable list extra takes that type, so any List
        // implementation can be passed in.
        intent.putParcelableArrayListExtra("pickup_points_param", new ArrayList<>(pickupPoints));
        // Options are null, and the result comes back through whatever callback the launcher was
        // registered with.
        launcher.launch(intent, null);
    }

    public ClickAndCollectActivity() {
        StoreOwnerProvider storeOwnerProvider = new StoreOwnerProvider(this);
        // Nothing is looked up here; the lazy only stores the provider, so the view model is
        // fetched once the activity can hand out its view model store.
        viewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelProvider(this, null, null, storeOwnerProvider, null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_click_and_collect);
        setSupportActionBar(findViewById(R.id.click_and_collect_toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(getString(R.string.click_and_collect_title));
        }

        View tabLayoutView = findViewById(R.id.click_and_collect_tab_layout);
        Intrinsics.checkNotNullExpressionValue(tabLayoutView, "findViewById(R.id.click_and_collect_tab_layout)");
        tabLayout = (TabLayout) tabLayoutView;
        View viewPagerView = findViewById(R.id.click_and_collect_view_pager);
        Intrinsics.checkNotNullExpressionValue(viewPagerView, "findViewById(R.id.click_and_collect_view_pager)");
        viewPager = (ViewPager2) viewPagerView;
        // Swiping is disabled, so pages change only through the tabs that the mediator links to
        // the pager.
        viewPager.setAdapter(new PagerAdapter(this));
        viewPager.setUserInputEnabled(false);
        // attach comes after setAdapter because the mediator builds one tab per adapter item.
        new TabLayoutMediator(tabLayout, viewPager, new ClickAndCollectTabConfiguration(this)).attach();
        Intent intent = getIntent();
        Bundle extras = intent != null ? intent.getExtras() : null;
        Object locationExtra = extras != null ? extras.get("location_param") : null;
        // A missing extra, or one of another type, becomes null here instead of failing a cast.
        Place.Location location = locationExtra instanceof Place.Location ? (Place.Location) locationExtra : null;
        Intent intent2 = getIntent();
        List<PickupPoint> pickupPoints = null;
        if (intent2 != null) {
            Bundle extras2 = intent2.getExtras();
            if (extras2 != null) {
                pickupPoints = extras2.getParcelableArrayList("pickup_points_param");
            }
        }
        // If either extra is missing, the view model keeps whatever it already held.
        if (location != null && pickupPoints != null) {
            // Seed the view model with the data passed by the caller
            ClickAndCollectViewModel clickAndCollectViewModel = (ClickAndCollectViewModel) viewModel.getValue();
            // postValue delivers on the main thread later, so observers see the values after
            // onCreate returns, not during it.
            clickAndCollectViewModel.location.postValue(location);
            // The points arrive already loaded, so they are wrapped as a SUCCESS resource.
            clickAndCollectViewModel.pickupPoints.postValue(new Resource<>(ResourceStatus.SUCCESS, pickupPoints));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The toolbar's up arrow arrives as android.R.id.home and is handled as a back press. All
        // other items go to the default handling.
        if (item.getItemId() != android.R.id.home) {
            handled = super.onOptionsItemSelected(item);
        } else {
            onBackPressed();
            handled = true;
        }
        return handled;
    }

    public static final class PagerAdapter extends FragmentStateAdapter {
        @Override
        public int getItemCount() {
            // Fixed at two pages, which matches the two branches of createFragment.
            return 2;
        }

        public PagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int position) {
            Fragment fragment;
            // Position 0 is the list, and every other position, in practice 1, is the map.
            if (position == 0) {
                fragment = new ClickAndCollectListFragment();
            } else {
                fragment = new ClickAndCollectMapFragment();
            }
            return fragment;
        }
    }
}
