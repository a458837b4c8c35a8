package viewmodel

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.locator.ServiceLocator
import app.puzzle.PuzzleSolver
import game.Puzzle
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import model.PuzzleDefinition
import puzzles.PuzzleRecord

/** The puzzle screen's level: loaded from the repository, saved after every change. */
class PuzzleViewModel : ViewModel() {
    @JvmField
    var puzzle: Puzzle? = null

    /** The puzzle the view draws. */
    @JvmField
    var displayedPuzzle: Puzzle? = null

    /** Whether the hint marks show. */
    @JvmField
    var showErrors = false

    var record: PuzzleRecord? = null
    val loaded = MutableLiveData<PuzzleRecord>()
    val hasError = MutableLiveData(false)
    val solved = MutableLiveData(false)
    private var resumedAt = SystemClock.elapsedRealtime()
    private var timeBefore = 0L

    fun load(difficulty: Int, index: Int) {
        if (record != null) return
        viewModelScope.launch {
            val level = ServiceLocator.puzzleRepository().load(difficulty, index) ?: return@launch
            val game = Puzzle(PuzzleSolver(PuzzleDefinition(level.width, level.clues, level.savedState)))
            record = level
            puzzle = game
            displayedPuzzle = game
            timeBefore = level.time ?: 0L
            resumedAt = SystemClock.elapsedRealtime()
            hasError.value = game.board.hasError
            solved.value = game.board.isComplete
            loaded.value = level
        }
    }

    fun isSolved(): Boolean = puzzle?.board?.isComplete == true

    /** The time spent on the level, in ms; it stops once the puzzle is solved. */
    fun elapsedTime(): Long = if (isSolved()) timeBefore else timeBefore + SystemClock.elapsedRealtime() - resumedAt

    /** Starts the clock again, as when the screen comes back. */
    fun resumeClock() {
        resumedAt = SystemClock.elapsedRealtime()
    }

    /** Saves the time spent so far, as when the screen goes away. */
    fun pauseClock() {
        if (record == null) return
        timeBefore = elapsedTime()
        save()
    }

    /** After a move: errors and progress are brought up to date and the level saved. */
    fun onBoardChanged() {
        val game = puzzle ?: return
        showErrors = false
        val wasSolved = solved.value == true
        if (!wasSolved) {
            val now = SystemClock.elapsedRealtime()
            timeBefore += now - resumedAt
            resumedAt = now
        }
        game.board.updateProgress()
        hasError.value = game.board.hasError
        save()
        if (game.board.isComplete && !wasSolved) solved.value = true
    }

    private fun save() {
        val level = record ?: return
        val board = puzzle?.board ?: return
        level.savedState = board.shades
        level.progress = board.progress
        level.time = timeBefore
        // The save completes even when the screen closes right after.
        viewModelScope.launch(NonCancellable) { ServiceLocator.puzzleRepository().save(level) }
    }
}
