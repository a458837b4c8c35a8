/*
 * Unit tests for PuzzleSolver built from text boards. The solver helper turns row strings into a
 * PuzzleDefinition of clue values and, optionally, starting shades, and apply writes a list of
 * moves into the cells and recomputes progress. Most tests loop findHint and apply until no hint
 * is left, checking every move against the filled cells of the written solution. Other tests cover
 * error order, progress, reset, shade checks, neighbor lookup and the trial finder. Shades are 0
 * for undecided, 1 for filled and 2 for open, as the mapping in the solver helper shows.
 */
package app.puzzle

import app.board.Board
import app.board.Cell
import com.cybetro.grid_puzzle.kuromasu.R
import hint.Hint
import model.PuzzleDefinition
import move.Move
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** Boards are written a row a line: "." open, "#" filled, "_" undecided, a base-36 digit a number. */
class PuzzleSolverTest {
    /**
     * small is 5 by 5 and large is 7 by 7. The helper passes the row count as the width, so boards
     * written here must be square.
     */
    private val small = listOf("....#", ".#7.5", "#4.6.", ".#5#3", "5...#")
    private val large = listOf("..7....", "#.#9..#", ".#.9.#.", "4.#.#26", "7.5..#.", "#4#a.48", ".8.b.#5")

    private fun solver(rows: List<String>, withShades: Boolean = false): PuzzleSolver {
        val text = rows.joinToString("")
        // Base-36 digits let one character hold values above 9, so 'a' is 10 and 'b' is 11 in the
        // large board. The characters '#', '.' and '_' become 0, the value of a cell with no clue.
        val values = IntArray(text.length) { if (text[it] in "#._") 0 else Character.digit(text[it], 36) }
        // With withShades, '_' maps to 0, '#' to 1 and '.' to 2, while a digit is not found and is
        // coerced from -1 to 0. Without withShades every cell starts at 0.
        val shades = IntArray(text.length) { if (withShades) "_#.".indexOf(text[it]).coerceAtLeast(0) else 0 }
        return PuzzleSolver(PuzzleDefinition(rows.size, values, shades))
    }

    /**
     * Returns the indices of '#' in the joined board, in ascending order, which is the order the
     * assertions compare against the cells filtered by shade.
     */
    private fun filled(rows: List<String>) = rows.joinToString("").indices.filter { rows.joinToString("")[it] == '#' }

    private fun apply(solver: PuzzleSolver, moves: List<*>) {
        // Moves come back untyped, so each one is cast to Move. updateProgress runs after the
        // shades change because the tests read progress and isComplete from it.
        moves.forEach { solver.cells[(it as Move).cell].setShade(it.shade) }
        solver.updateProgress()
    }

    @Test
    fun hintsSolvePuzzlesWithOneSolution() {
        for (rows in listOf(small, large)) {
            val solver = solver(rows)
            val solution = filled(rows)
            // The loop ends when findHint returns null. Each move must agree with the solution and
            // leave checkErrors null, so a wrong hint fails at the step that made it.
            while (true) {
                val moves = solver.findHint() ?: break
                moves.forEach { assertEquals((it as Move).shade == 1, it.cell in solution) }
                apply(solver, moves)
                assertNull(solver.checkErrors())
            }
            assertEquals(solution, solver.cells.filter { it.shade == 1 }.map { it.index })
            // No undecided cell may remain: the hints alone must decide every cell of these
            // single-solution boards.
            assertTrue(solver.cells.none { it.shade == 0 })
            assertEquals(100, solver.progress)
        }
    }

    @Test
    fun eachFinderMarksItsCellsAndGivesItsMessage() {
        // Each entry pairs a finder with the message ids it may give. Called with false, a finder
        // returns its move list; called with true, it returns a Hint. The fill finder may give
        // either of two messages.
        val finders = mapOf<String, Pair<(PuzzleSolver, Boolean) -> Any?, List<Int>>>(
            "surrounded" to Pair({ s, a -> s.findSurroundedCells(a) }, listOf(R.string.hint_surrounded)),
            "split" to Pair({ s, a -> s.findSplitHint(a) }, listOf(R.string.hint_split)),
            "complete" to Pair({ s, a -> s.findCompleteIslandHint(a) }, listOf(R.string.hint_complete_island)),
            "bridge" to Pair({ s, a -> s.findBridgeHint(a) }, listOf(R.string.hint_bridge)),
            "underfilled" to Pair({ s, a -> s.findUnderfilledHint(a) }, listOf(R.string.hint_underfilled)),
            "fill" to Pair({ s, a -> s.findFillHint(a) }, listOf(R.string.hint_fill_one, R.string.hint_fill_several)),
            "cut" to Pair({ s, a -> s.findCutHint(a) }, listOf(R.string.hint_cut)),
            "trial" to Pair({ s, a -> s.findTrialHint(a) }, listOf(R.string.hint_trial)),
            "trialAlt" to Pair({ s, a -> s.findTrialHintAlt(a) }, listOf(R.string.hint_trial_alt)),
        )
        val seen = mutableSetOf<String>()
        // This is small with only its clues. The loop below steps the board with findHint and, at
        // each state, tries every finder that has a move.
        val rows = listOf("_____", "__7_5", "_4_6_", "__5_3", "5____")
        val solver = solver(rows)
        // The list holds the same cells as filled(small). Only membership is tested, so order and
        // repeats don't matter.
        val solution = filled(listOf(".....", ".#7.5", "#4.6.", ".#5#3", "5...#")) + listOf(4, 6)
        while (true) {
            for ((name, finder) in finders) {
                // A finder with no move at this state returns null and is skipped. Calling it
                // again with true must produce a message and marks.
                val moves = finder.first(solver, false) as List<*>? ?: continue
                moves.forEach { assertEquals(name, (it as Move).shade == 1, it.cell in solution) }
                val hint = finder.first(solver, true) as Hint
                assertTrue(name, hint.message in finder.second)
                val opened = moves.filter { (it as Move).shade == 2 }.map { (it as Move).cell }
                val marked = solver.cells.filter { it.circleMark || it.errorMark }
                assertTrue(name, marked.isNotEmpty())
                // Only cells the moves open may carry a circle mark. Other marked cells must be
                // error marks.
                marked.forEach { assertEquals(name, it.circleMark, it.index in opened) }
                // Marks are cleared before the next finder, so each finder's marks are checked on
                // their own.
                solver.cells.forEach { it.circleMark = false; it.errorMark = false; it.viewerMark = false }
                seen += name
            }
            // The board is advanced with findHint rather than with the finder just run, and the
            // loop ends once no hint is left.
            apply(solver, solver.findHint() ?: break)
        }
        // All nine finders must have applied at some state of this one solve.
        assertEquals(finders.keys, seen)
    }

    @Test
    fun checkErrorsReportsEachErrorInOrderAndMarksItsCells() {
        // Reads each board with its shades, then compares three things: the first error's message,
        // the indices left inError in ascending order, and hasError.
        fun check(rows: List<String>, message: Int?, marked: List<Int>) {
            val solver = solver(rows, withShades = true)
            assertEquals(message, solver.checkErrors()?.message)
            assertEquals(marked, solver.cells.filter(Cell::inError).map(Cell::index))
            assertEquals(message != null, solver.hasError)
        }
        // Touching filled cells come before the island that sees too many.
        check(listOf("##_", "___", "__2"), R.string.error_touching, listOf(0, 1))
        check(listOf("_#_", "_._", "..2"), R.string.error_too_many, listOf(8))
        // Cell 8 can reach at most cells 7 and 5 before the filled cells at 6 and 2, which is too
        // few for its clue of 4.
        check(listOf("__#", "___", "#.4"), R.string.error_too_few, listOf(8))
        // The filled cells at 1 and 3 cut cell 0 off from the rest of the open area, so only cell
        // 0 is marked.
        check(listOf("_#_", "#__", "__3"), R.string.error_split, listOf(0))
        // Without the filled cell at 3, cell 0 reaches the rest of the board and no rule fails, so
        // there is no message and no mark.
        check(listOf("_#_", "___", "__3"), null, emptyList())
    }

    @Test
    fun progressStaysBelowHundredUntilEveryIslandIsSolved() {
        // A board with only its clues reports progress 1, not 0.
        assertEquals(1, solver(small.map { it.replace('#', '_').replace('.', '_') }).progress)
        // Every cell right but one filled cell still undecided: that island is unsolved.
        val almost = solver(listOf("...._", ".#7.5", "#4.6.", ".#5#3", "5...#"), withShades = true)
        // Here 24 of 25 cells match the solution and progress is 94.
        assertEquals(94, almost.progress)
        almost.cells[4].setShade(1)
        almost.updateProgress()
        assertEquals(100, almost.progress)
        assertTrue(almost.isComplete)
        // A wrong filled cell beside a solved board is an error: progress stays below 100.
        almost.cells[0].setShade(1)
        almost.updateProgress()
        assertTrue(almost.progress in 1..99)
    }

    @Test
    fun resetKeepsLockedValuesAndFixedShades() {
        val solver = solver(small, withShades = true)
        // Reset keeps the clue values and drops the shades read from the board: clue cells become
        // open and all other cells undecided.
        solver.reset()
        assertEquals(small.joinToString("").map { if (it in "#.") 0 else Character.digit(it, 36) }, solver.cells.map { it.value })
        assertTrue(solver.cells.all { it.shade == if (it.value != 0) 2 else 0 })
        assertFalse(solver.isComplete)
    }

    @Test
    fun setShadeRejectsFixedCellsAndUnknownShades() {
        val solver = solver(small)
        // Cell 7 holds the clue 7, so its shade is fixed. Shades outside 0 to 2 are refused for
        // any cell.
        val fixed = solver.cells[7]
        assertThrows(IllegalArgumentException::class.java) { fixed.setShade(2) }
        assertThrows(IllegalArgumentException::class.java) { solver.cells[0].setShade(3) }
        assertThrows(IllegalArgumentException::class.java) { solver.cells[0].setShade(-1) }
        solver.cells[0].setShade(1)
        assertEquals(1, solver.cells[0].shade)
    }

    @Test
    fun neighborIndexIsNullPastEveryEdge() {
        val solver = solver(small)
        // DIRECTIONS holds up, right, down and left as Pairs, and destructuring takes them in that
        // order.
        val (up, right, down, left) = Board.DIRECTIONS.map { it as kotlin.Pair<*, *> }
        // On the 5-wide board, cell 2 is in the top row, 9 ends row 1, 22 is in the bottom row and
        // 10 starts row 2.
        assertNull(solver.neighborIndex(2, up))
        assertNull(solver.neighborIndex(9, right))
        assertNull(solver.neighborIndex(22, down))
        assertNull(solver.neighborIndex(10, left))
        // Cell 6, at row 1 and column 1, has 1 above, 7 to the right, 11 below and 5 to the left.
        assertEquals(listOf(1, 7, 11, 5), Board.DIRECTIONS.map { solver.neighborIndex(6, it as kotlin.Pair<*, *>) })
        // For corner cell 0 the off-board directions are dropped, leaving right (1) and down (5)
        // in direction order.
        assertEquals(listOf(1, 5), solver.neighborIndices(0, Board.DIRECTIONS))
    }

    @Test
    fun trialFindsAContradiction() {
        // Opening the cell leads, through the deductions, to an error: it must be filled.
        val solver = solver(small.map { it.replace('#', '_').replace('.', '_') })
        val move = (solver.findTrialHint(false) as List<*>).single() as Move
        assertEquals(1, move.shade)
        assertTrue(move.cell in filled(small))
        // Trying a shade leaves no trace: afterwards only the clue cells are open, all others are
        // undecided and hasError is false.
        assertTrue(solver.cells.all { it.shade == if (it.value != 0) 2 else 0 })
        assertFalse(solver.hasError)
    }
}
