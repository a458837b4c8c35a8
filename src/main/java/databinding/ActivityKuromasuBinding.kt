/*
 * Looks up the toolbar, timer, board and hint button of the puzzle layout once, when the binding
 * is built. inflate() creates the layout without a parent, so the caller must set the root as its
 * content view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.cybetro.grid_puzzle.kuromasu.R
import com.cybetro.grid_puzzle.kuromasu.ui.puzzle.view.KuromasuView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/** The views of the puzzle screen's layout. */
class ActivityKuromasuBinding(val root: View) {
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val timer: TextView = root.findViewById(R.id.puzzle_timer)
    val board: KuromasuView = root.findViewById(R.id.kuromasu_view)
    val fab: ExtendedFloatingActionButton = root.findViewById(R.id.puzzle_fab)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityKuromasuBinding(inflater.inflate(R.layout.activity_kuromasu, null, false))
    }
}
