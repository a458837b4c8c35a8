/*
 * Starts the level screen for a (difficulty, index) pair, using KuromasuApp.levelIntent. Kind 0
 * runs from a LevelFragment whose activity implements ScrollListener, and any other kind runs from
 * a MainFragment whose activity implements MainFragmentListener. If the activity is missing or
 * lacks the interface, nothing starts. Both branches return Unit.
 */
package app.levels

import androidx.fragment.app.Fragment
import com.cybetro.grid_puzzle.kuromasu.KuromasuApp
import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity
import com.cybetro.grid_puzzle.shared.ui.main.MainActivity
import app.menu.MainFragment
import app.menu.MainFragmentListener
import model.Difficulty

class LevelLauncher(
    val host: Fragment,
    val kind: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(o1: Any?, o2: Any?): Any? = when (kind) {
        0 -> {
            val difficulty = o1 as Difficulty
            val index = o2 as Int
            val fragment = host as LevelFragment

            (fragment.activity as? ScrollListener)?.let {
                val context = it as LevelActivity
                context.application as KuromasuApp
                context.startActivity(KuromasuApp.levelIntent(context, difficulty, index))
            }
            Unit
        }
        else -> {
            val difficulty = o1 as Difficulty
            val index = o2 as Int
            val fragment = host as MainFragment

            (fragment.activity as? MainFragmentListener)?.let {
                val context =  it as MainActivity
                context.application as KuromasuApp
                context.startActivity(KuromasuApp.levelIntent(context, difficulty, index))
            }

            Unit
        }
    }
}
