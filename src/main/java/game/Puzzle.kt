package game

import app.puzzle.PuzzleSolver
import moves.MoveBatch

/** A puzzle being played: its board and the moves made on it. */
class Puzzle(@JvmField val board: PuzzleSolver) {
    /**
     * Sets the shades of the batch. Unless keepMarks, the hint marks go, since they speak of the
     * board as it was; with updateProgress, progress and errors are brought up to date.
     */
    fun apply(batch: MoveBatch, updateProgress: Boolean, keepMarks: Boolean) {
        if (!keepMarks) clearMarks()
        batch.moves.forEach { board.cells[it.cell].setShade(it.shade) }
        if (updateProgress) board.updateProgress()
    }

    fun clearMarks() {
        board.cells.forEach {
            it.circleMark = false
            it.errorMark = false
            it.viewerMark = false
            it.finishedMark = false
        }
    }
}
