/*
 * Shows the help FAQ screen. onCreate sets up the toolbar, observes the HelpFaqViewModel state
 * with HelpFaqStateObserver, and then starts LoadFaqCoroutine in the view model's scope to load
 * the entries. The loading frame and content layout are found lazily on first access, after the
 * layout is set. toggleVisibility expands or collapses one answer and animates its arrow through
 * rotateArrow.
 */
package com.norvira.account.help;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelKt;

import com.norvira.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class HelpFaqActivity extends AppCompatActivity {
    public final Lazy loadingView = LazyKt.lazy(new LoadingViewProvider());
    public final Lazy contentLayout = LazyKt.lazy(new ContentViewProvider());
    /**
     * Created without locking on the first read; the owner provider ties the Koin view model to
     * this activity's ViewModelStore.
     */
    public final Lazy viewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, new HelpFaqViewModelProvider(this, null, null, new HelpFaqOwnerProvider(this), null));

    // Shows or hides an answer and turns its arrow accordingly.
    public static final void toggleVisibility(HelpFaqActivity activity, TextView answerView, ImageView arrowView) {
        // Any visibility other than VISIBLE, INVISIBLE included, counts as collapsed and gets
        // expanded.
        int visibility;
        // A visible answer is collapsed and its arrow turns from 270 to 90 degrees, and the
        // reverse on expand.
        if (answerView.getVisibility() == View.VISIBLE) {
            activity.rotateArrow(arrowView, 270.0F, 90.0F);
            visibility = View.GONE;
        } else {
            activity.rotateArrow(arrowView, 90.0F, 270.0F);
            visibility = View.VISIBLE;
        }
        answerView.setVisibility(visibility);
    }

    /**
     * The first read finds the loading frame, and later reads return the same cached view.
     */
    public static final FrameLayout getLoadingView(HelpFaqActivity helpFaqActivity) {
        return (FrameLayout) helpFaqActivity.loadingView.getValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_help_faq);
        setSupportActionBar(findViewById(R.id.help_faq_toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(getString(R.string.help_faq_title));
        }
        // The observer is attached before the load is launched, so it is already in place when the
        // coroutine posts state.
        getViewModel().state.observe(this, new HelpFaqStateObserver<>(this));
        HelpFaqViewModel viewModel = getViewModel();
        // viewModelScope cancels the load when the view model is cleared; since this runs on every
        // onCreate, a recreated activity starts another load.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadFaqCoroutine(viewModel, null));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow acts as back.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    public final void rotateArrow(ImageView imageView, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, View.ROTATION, from, to);
        // Animates the rotation property over 300 ms from the given start angle instead of the
        // view's current rotation.
        animator.setDuration(300L);
        animator.start();
    }

    final class LoadingViewProvider extends Lambda<FrameLayout> implements Function0<FrameLayout> {
        public LoadingViewProvider() {
            super(0);
        }

        @Override
        public FrameLayout invoke() {
            return HelpFaqActivity.this.findViewById(R.id.help_faq_toolbar_loading);
        }
    }

    final class ContentViewProvider extends Lambda<ConstraintLayout> implements Function0<ConstraintLayout> {
        public ContentViewProvider() {
            super(0);
        }

        @Override
        public ConstraintLayout invoke() {
            return HelpFaqActivity.this.findViewById(R.id.help_faq_content);
        }
    }

    public final HelpFaqViewModel getViewModel() {
        return (HelpFaqViewModel) this.viewModel.getValue();
    }
}
