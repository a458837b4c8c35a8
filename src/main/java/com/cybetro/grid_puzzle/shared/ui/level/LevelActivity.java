/*
 * Screen for the levels of one difficulty. onCreate builds the view binding from four required
 * views, picks the difficulty from the launching intent, creates the LevelViewModel for it through
 * a factory, titles the action bar and shows a LevelFragment. Each onResume calls observeLevel,
 * which detaches the floating button's listener and starts a ResultLoaderJob on the IO dispatcher
 * within the lifecycle scope. The activity passes itself to both FragmentClickListener and
 * ResultLoaderJob.
 */
package com.cybetro.grid_puzzle.shared.ui.level;

import app.levels.LevelFragment;
import app.levels.LevelViewModel;
import levels.LevelViewModelFactory;
import app.levels.ResultLoaderJob;
import app.levels.ScrollListener;

import actions.ActionListener;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;
import com.cybetro.grid_puzzle.kuromasu.R;

import app.ui.MenuActivity;

import databinding.ActivityLevelBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;


import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;


import ui.hints.FragmentClickListener;

import model.Difficulty;

public final class LevelActivity extends MenuActivity implements ScrollListener, ActionListener {

    public static final int STABLE;

    static {
        STABLE = 0;
    }

    /**
     * Set once in onCreate; methods read it through a local and throw if onCreate has not run.
     */
    public ActivityLevelBinding binding;
    /**
     * Scoped to this activity by ViewModelProvider, so the same instance survives configuration
     * changes.
     */
    public LevelViewModel vm;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_level, null, false);
        // missingId is moved to the next id before each lookup, so the exception below names the
        // first view that is absent.
        int missingId = R.id.reset_levels_button;
        MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(view, R.id.reset_levels_button);
        if (button != null) {
            missingId = R.id.level_container;
            FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, R.id.level_container);
            if (container != null) {
                missingId = R.id.level_fab;
                ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton) ViewBindings.findChildViewById(view, R.id.level_fab);
                if (fab != null) {
                    missingId = R.id.level_toolbar;
                    MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.level_toolbar);
                    if (toolbar != null) {
                        CoordinatorLayout root = (CoordinatorLayout) view;
                        binding = new ActivityLevelBinding(root, button, container, fab, toolbar);
                        setContentView(root);

                        ActivityLevelBinding localBinding = binding;
                        if (localBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        setSupportActionBar(localBinding.toolbar);

                        var actionBar = getSupportActionBar();
                        if (actionBar != null) {
                            actionBar.setDisplayHomeAsUpEnabled(true);
                        }

                        // The extra is an index into Difficulty's entries. With no extra it
                        // defaults to 0, the first entry, and an index past the end throws.
                        var ordinal = getIntent().getIntExtra("difficulty_level", 0);

                        var difficulty = (Difficulty) Difficulty.getEntries().get(ordinal);
                        var factory = new LevelViewModelFactory(difficulty);

                        // The provider reuses an existing LevelViewModel for this activity and
                        // only calls the factory, carrying the difficulty, when none exists yet.
                        var levelViewModel = (LevelViewModel) new ViewModelProvider(this, factory).get(LevelViewModel.class);
                        vm = levelViewModel;

                        var titleBar = getSupportActionBar();
                        if (titleBar != null) {
                            titleBar.setTitle(getResources().getString(difficulty.getNameRes()));
                        }

                        var fragment = new LevelFragment();
                        FragmentManager fm = getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(fm, "getSupportFragmentManager(...)");
                        fm.beginTransaction().replace(R.id.level_container, fragment).commit();

                        ActivityLevelBinding clickBinding = binding;
                        if (clickBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // The reset button's clicks go to a FragmentClickListener built with this
                        // activity.
                        clickBinding.button.setOnClickListener(new FragmentClickListener(1, this));
                        return;
                    }
                }
            }
        }
        // Only reached when some lookup returned null; getResourceName turns the id into its full
        // resource name.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The toolbar's up arrow arrives as android.R.id.home; finish closes this screen, and
        // returning true marks the click handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so a new ResultLoaderJob starts each time the user comes back to
        // this screen.
        observeLevel();
    }

    public final void observeLevel() {
        ActivityLevelBinding localBinding = binding;
        if (localBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // Clears the old listener first so the button does nothing until a new one is attached.
        localBinding.fab.setOnClickListener(null);

        // Each call launches on the activity's lifecycle scope, so destroying the activity cancels it.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(this),
                Dispatchers.getIO(),
                CoroutineStart.DEFAULT,
                (scope, continuation) -> new ResultLoaderJob(this).run(continuation)
        );
    }
}
