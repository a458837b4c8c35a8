/*
 * Dispatches a click by kind: kind 1 takes the levels selected in the LevelActivity's
 * LevelFragment and runs SolveLevelJob on them, any other kind opens the how-to-play screen.
 */
package ui.hints

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.levels.LevelFragment
import app.levels.SolveLevelJob
import app.locator.ServiceLocator
import com.cybetro.grid_puzzle.kuromasu.R
import com.cybetro.grid_puzzle.shared.ui.how_to_play.HowToPlayActivity
import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity
import kotlinx.coroutines.launch

/**
 * kind 1: the level list's button resets the selected levels (owner a LevelActivity); kind 2:
 * opens how to play (owner a Fragment).
 */
class FragmentClickListener(val kind: Int, val owner: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> {
                val activity = owner as LevelActivity
                val fragment = activity.supportFragmentManager.findFragmentById(R.id.level_container) as LevelFragment
                // Selection keys are level indices (see LevelKeyProvider), turned back into Int.
                val ids = fragment.selectionTracker.selection.map { it.toInt() }.toIntArray()
                // The ids are copied into a new array first, so clearing the selection leaves them
                // intact.
                fragment.clearSelection()
                // The job runs in the activity's lifecycleScope and is cancelled if the activity
                // is destroyed.
                activity.lifecycleScope.launch { SolveLevelJob(ServiceLocator.puzzleRepository(), activity, ids).run() }
            }
            else -> {
                val fragment = owner as Fragment
                fragment.startActivity(Intent(fragment.requireContext(), HowToPlayActivity::class.java))
            }
        }
    }
}
