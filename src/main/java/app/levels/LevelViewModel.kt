package app.levels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.locator.ServiceLocator
import model.Difficulty
import puzzles.PuzzleRecord

/** The level list of one difficulty. */
class LevelViewModel(val difficulty: Difficulty) : ViewModel() {
    val levels: LiveData<List<PuzzleRecord>> = ServiceLocator.puzzleRepository().levels(difficulty.ordinal)

    /** The selected level keys, kept while the list's view is recreated. */
    var savedSelection: Set<Long>? = null

    /** Whether the difficulty has fewer levels than the app makes. */
    var sizeWarning = false
}
