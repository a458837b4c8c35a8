/*
 * Looks up a level for the current difficulty through the puzzle repository, then hands the
 * result, which may be null, to UiRunnable kind 0 on the activity's UI thread.
 */
package app.levels

import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity
import app.locator.ServiceLocator

class ResultLoaderJob(
    val activity: LevelActivity,
) {
    suspend fun run() {
        val result = ServiceLocator.puzzleRepository().findLevel(
            activity.vm.difficulty.ordinal,
            -1,
        ) as Int?
        activity.runOnUiThread(UiRunnable(activity, 0, result))
    }
}
