/*
 * Holds the root, container and toolbar of the about screen, as found and passed in by the caller.
 */
package databinding;

import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;

/** The views of the about screen's layout. */
public final class AboutBinding {
    public final CoordinatorLayout root;
    public final FrameLayout container;
    public final MaterialToolbar toolbar;

    public AboutBinding(CoordinatorLayout root, FrameLayout container, MaterialToolbar toolbar) {
        this.root = root;
        this.container = container;
        this.toolbar = toolbar;
    }
}
