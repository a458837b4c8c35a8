/*
 * Screen that shows the about page. It inflates its layout, checks that the fragment container and
 * toolbar exist, installs the toolbar as the action bar with an up arrow, and fills the container
 * with an AboutFragment.
 */
package com.cybetro.grid_puzzle.shared.ui.about;

import about.AboutFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import app.ui.ThemedActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.cybetro.grid_puzzle.kuromasu.R;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

import databinding.AboutBinding;

public final class AboutActivity extends ThemedActivity {

    public AboutBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_about, null, false);
        // Tracks which id to report if a lookup fails; it is switched to the toolbar once the
        // container is found.
        int missingId = R.id.container;
        FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, R.id.container);
        if (container != null) {
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
            if (toolbar != null) {
                // The root of this layout is expected to be a CoordinatorLayout; the cast throws
                // otherwise.
                CoordinatorLayout root = (CoordinatorLayout) view;
                binding = new AboutBinding(root, container, toolbar);
                setContentView(root);

                AboutBinding localBinding = binding;
                // The field is read through a local and checked for null, which cannot fire right
                // after the assignment above.
                if (localBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                setSupportActionBar(localBinding.toolbar);

                var actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }

                var shownBar = getSupportActionBar();
                if (shownBar != null) {
                    shownBar.show();
                }

                FragmentManager fm = getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fm, "getSupportFragmentManager(...)");
                // replace removes whatever fragment the container holds before adding the new
                // AboutFragment.
                fm.beginTransaction().replace(R.id.container, new AboutFragment()).commit();
                return;
            }
            missingId = R.id.toolbar;
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // Reached only when a required view is absent, naming it by its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
