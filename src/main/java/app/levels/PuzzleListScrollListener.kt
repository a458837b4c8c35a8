package app.levels

import androidx.recyclerview.widget.RecyclerView
import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity

/** kind 0: scrolling down the level list shrinks the host's floating button, scrolling up extends it. */
class PuzzleListScrollListener(val kind: Int, val owner: Any) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val activity = (owner as LevelFragment).activity as? LevelActivity ?: return
        when {
            dy > 0 -> activity.binding.fab.shrink()
            dy < 0 -> activity.binding.fab.extend()
        }
    }
}
