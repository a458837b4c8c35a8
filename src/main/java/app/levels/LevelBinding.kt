/*
 * Wraps the inflated level list layout, whose root view is itself the RecyclerView.
 */
package app.levels

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.grid_puzzle.kuromasu.R

/** The views of the level list fragment. */
class LevelBinding(val root: RecyclerView, val puzzleList: RecyclerView) {
    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): LevelBinding {
            // The cast throws if the layout's root is not a RecyclerView, so root and puzzleList
            // are always the same object.
            val list = inflater.inflate(R.layout.fragment_level, container, attachToParent) as RecyclerView
            return LevelBinding(list, list)
        }
    }
}
