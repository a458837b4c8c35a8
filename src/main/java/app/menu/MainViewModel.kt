package app.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.locator.ServiceLocator
import model.Difficulty
import puzzles.PuzzleRecord

/** The main screen's view of the stored levels. */
class MainViewModel : ViewModel() {
    private val records = ServiceLocator.puzzleRepository().allLevels()

    var hasActiveLevel = false
    val activeLevelButtonEnabled = true

    /** Each difficulty's levels. */
    val levelsByDifficulty: LiveData<Map<Difficulty, List<PuzzleRecord>>> =
        Transformations.map(records) { levels -> levels.groupBy { it.difficulty } }

    /** The level to continue: the first one started and not solved, or null. */
    val activeLevel: LiveData<PuzzleRecord?> =
        Transformations.map(records) { levels -> levels.firstOrNull { it.savedState != null && it.progress != 100 } }

    /** For each difficulty the level it plays next: its first started and unsolved one, else its first unsolved one. */
    val nextLevels: LiveData<List<PuzzleRecord>> = Transformations.map(levelsByDifficulty) { byDifficulty ->
        byDifficulty.values.mapNotNull { levels ->
            val unsolved = levels.filter { it.progress != 100 }
            unsolved.firstOrNull { it.savedState != null } ?: unsolved.firstOrNull()
        }
    }
}
