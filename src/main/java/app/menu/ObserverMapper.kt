package app.menu

import com.cybetro.grid_puzzle.shared.ui.main.view.ProgressBarButton
import model.Difficulty
import puzzles.PuzzleRecord

/**
 * kind 0: shows the level to continue on the MainFragment (payload), or hides the button when
 * there is none; kind 1: fills each difficulty's ProgressBarButton (payload) from its levels:
 * one segment a level, solved ones first, then started ones.
 */
class ObserverMapper(val kind: Int, val payload: Any) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = payload as MainFragment
                val level = value as PuzzleRecord?
                if (level == null) fragment.hideActiveLevel() else fragment.showActiveLevel(level.difficulty, level.index)
            }
            else -> {
                val buttons = payload as Map<Difficulty, ProgressBarButton>
                val levels = value as Map<Difficulty, List<PuzzleRecord>>
                for ((difficulty, button) in buttons) {
                    val list = levels[difficulty].orEmpty()
                    button.segments = list.size
                    button.secondaryProgress = list.count { it.progress == 100 }
                    button.primaryProgress = list.count { it.savedState != null && it.progress != 100 }
                    button.updateLayout()
                    button.invalidate()
                }
            }
        }
    }
}
