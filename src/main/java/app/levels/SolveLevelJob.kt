package app.levels

import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity
import repository.PuzzleRepository

class SolveLevelJob(
    val repository: PuzzleRepository,
    val activity: LevelActivity,
    val levelIds: IntArray,
) {
    /**
     * Resets the levels with these ids in the activity's current difficulty.
     */
    suspend fun run() {
        repository.resetLevels(activity.vm.difficulty.ordinal, levelIds)
    }
}
