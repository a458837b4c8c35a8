package app.levels

import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity
import repository.PuzzleRepository

class SolveLevelJob(
    val solver: PuzzleRepository,
    val activity: LevelActivity,
    val levelIds: IntArray,
) {
    /**
     * Saves the ids under the ordinal of the activity's current difficulty.
     */
    suspend fun run() {
        solver.saveLevels(activity.vm.difficulty.ordinal, levelIds)
    }
}
