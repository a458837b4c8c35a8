/*
 * Holds the root, button, container, hint-style floating button and toolbar of the level list
 * layout.
 */
package databinding;

import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/** The views of the level list screen's layout. */
public final class ActivityLevelBinding {
    public final CoordinatorLayout root;
    public final MaterialButton button;
    public final FrameLayout container;
    public final ExtendedFloatingActionButton fab;
    public final MaterialToolbar toolbar;

    /**
     * The views are passed in already found; the constructor only stores them and looks nothing
     * up.
     */
    public ActivityLevelBinding(CoordinatorLayout root, MaterialButton button, FrameLayout container,
                                ExtendedFloatingActionButton fab, MaterialToolbar toolbar) {
        this.root = root;
        this.button = button;
        this.container = container;
        this.fab = fab;
        this.toolbar = toolbar;
    }
}
