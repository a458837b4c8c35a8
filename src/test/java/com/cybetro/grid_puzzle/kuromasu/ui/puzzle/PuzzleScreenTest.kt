/*
 * Robolectric tests of the puzzle screen for Mild levels. open builds the activity from the app's
 * level intent and waits until the board's grid is ready, and tap and touch send synthetic motion
 * events at a cell's center through the board view. The tests cover shade cycling, drags, error
 * circles, hints, settings, saving on exit and the solved dialog. Expected answers come from a
 * separate PuzzleSolver built from the level's clues, so the screen's own board is not changed.
 * Most tests end with awaitSaved so that the saves started by their moves reach the repository
 * first.
 */
package com.cybetro.grid_puzzle.kuromasu.ui.puzzle

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.AppTest
import app.puzzle.PuzzleSolver
import belvibex.BelviBexDialog
import com.cybetro.grid_puzzle.kuromasu.KuromasuApp
import com.cybetro.grid_puzzle.kuromasu.R
import com.google.android.material.snackbar.Snackbar
import hint.Hint
import kotlinx.coroutines.runBlocking
import model.Difficulty
import model.PuzzleDefinition
import move.Move
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PuzzleScreenTest : AppTest() {
    /**
     * The difficulty is fixed to MILD, and the repository reads below use difficulty 0 for these
     * levels. index selects the level.
     */
    private fun open(index: Int = 0) = Robolectric.buildActivity(
        KuromasuActivity::class.java, KuromasuApp.levelIntent(app, Difficulty.MILD, index)
    ).setup().also { controller -> idleUntil { controller.get().binding.board.gridLayout.ready } }

    /**
     * The !! means this may only be read once open has loaded a puzzle.
     */
    private val KuromasuActivity.board get() = viewModel.puzzle!!.board

    private fun KuromasuActivity.touch(action: Int, cell: Int, down: Long) {
        // Events go to the board view itself, so the coordinates are in that view's space, as
        // cellCenter returns them.
        val (x, y) = binding.board.gridLayout.cellCenter(cell)
        binding.board.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
    }

    private fun KuromasuActivity.tap(cell: Int) {
        // Down and up share one down time, which makes them a single gesture. With no move in
        // between, it is a tap.
        val down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, cell, down)
        touch(MotionEvent.ACTION_UP, cell, down)
    }

    /** The level as it starts, apart from the screen's board. */
    private fun fresh(activity: KuromasuActivity) = PuzzleSolver(PuzzleDefinition(5, activity.viewModel.record!!.clues, null))

    /** Waits until the level's stored shades are the board's: the saves its moves started have landed. */
    private fun KuromasuActivity.awaitSaved() = idleUntil {
        // The wait ends once the stored array holds the same values as the board's shades.
        runBlocking { repository.load(0, intent.getIntExtra("puzzle_index", 0))!!.savedState }.contentEquals(board.shades)
    }

    /** The solution of the level: the filled cells. */
    private fun solution(activity: KuromasuActivity): List<Int> {
        // Solving a fresh copy with the hint chain leaves the screen's board untouched.
        val solver = fresh(activity)
        while (true) {
            (solver.findHint() ?: break).forEach { solver.cells[(it as Move).cell].setShade(it.shade) }
            solver.updateProgress()
        }
        return solver.cells.filter { it.shade == 1 }.map { it.index }
    }

    @Test
    fun boardShowsAndTapsCycleTheShades() {
        awaitLevels()
        val activity = open().get()
        val view = activity.binding.board
        assertTrue(view.gridLayout.ready)
        File("target/screenshots").mkdirs()
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screenshots/puzzle.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val free = activity.board.cells.first { it.value == 0 }.index
        val numbered = activity.board.cells.first { it.value != 0 }.index
        // Three taps on a clue-free cell cycle it to open, then filled, then undecided again.
        val shades = (0 until 3).map { activity.tap(free); activity.board.cells[free].shade }
        assertEquals(listOf(2, 1, 0), shades)
        // A clue cell stays open when tapped.
        activity.tap(numbered)
        assertEquals(2, activity.board.cells[numbered].shade)
        activity.awaitSaved()
    }

    @Test
    fun theScreenFollowsItsSettings() {
        awaitLevels()
        val shown = open().get()
        assertTrue(shown.binding.board.highlightFinishedViewers)
        assertEquals(View.VISIBLE, shown.binding.timer.visibility)
        // commit writes synchronously, so the screen opened next sees both switches off.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("highlight_finished_viewers", false).putBoolean("show_puzzle_timer", false).commit()
        val hidden = open().get()
        assertFalse(hidden.binding.board.highlightFinishedViewers)
        assertEquals(View.GONE, hidden.binding.timer.visibility)
    }

    @Test
    fun dragMarksTheUndecidedCellsOpen() {
        awaitLevels()
        val activity = open().get()
        val filled = activity.board.cells.first { it.value == 0 }.index
        // These are the five cells of the row holding the chosen cell. For example, cell 7 gives 5
        // to 9.
        val row = (0 until 5).map { filled / 5 * 5 + it }
        // Two taps take the cell from undecided through open to filled, so the drag crosses one
        // filled cell.
        activity.tap(filled)
        activity.tap(filled)
        val down = SystemClock.uptimeMillis()
        activity.touch(MotionEvent.ACTION_DOWN, row[0], down)
        // The first move repeats the down cell, so the drag covers all five cells, including the
        // one where it started.
        row.forEach { activity.touch(MotionEvent.ACTION_MOVE, it, down) }
        activity.touch(MotionEvent.ACTION_UP, row[4], down)
        // Numbered cells are open already and a filled cell stays filled.
        assertEquals(row.map { if (it == filled) 1 else 2 }, row.map { activity.board.cells[it].shade })
        activity.awaitSaved()
    }

    @Test
    fun touchingFilledCellsGetErrorCircles() {
        awaitLevels()
        val activity = open().get()
        // Finds the first clue-free cell whose right neighbor is also clue-free. it % 5 != 4
        // rejects the last column, whose +1 would be the next row's first cell, and the range
        // stops at 23 so that it + 1 stays within 25 cells.
        val (a, b) = (0 until 24).first { activity.board.cells[it].value == 0 && activity.board.cells[it + 1].value == 0 && it % 5 != 4 }
            .let { it to it + 1 }
        // Two taps on each cell fill a and b, leaving two filled cells side by side.
        listOf(a, a, b, b).forEach { activity.tap(it) }
        assertTrue(activity.board.hasError)
        assertTrue(activity.board.cells[a].inError && activity.board.cells[b].inError)
        // The error also starts the board view's animator.
        assertTrue(activity.binding.board.animator.isStarted)
        activity.awaitSaved()
    }

    @Test
    fun hintMarksCellsShowsItsMessageAndAppliesItsMoves() {
        awaitLevels()
        val activity = open().get()
        val solution = solution(activity)
        // The first finder that applies, in the screen's order, gives the message.
        val fresh = fresh(activity)
        val hint = (fresh.findSurroundedCells(true) ?: fresh.findSplitHint(true) ?: fresh.findCompleteIslandHint(true)
            ?: fresh.findBridgeHint(true) ?: fresh.findUnderfilledHint(true) ?: fresh.findFillHint(true)
            ?: fresh.findCutHint(true) ?: fresh.findTrialHint(true) ?: fresh.findTrialHintAlt(true)) as Hint
        // The hint button turns error display on, marks cells and shows the hint's message in a
        // snackbar whose action applies the moves.
        activity.binding.fab.performClick()
        idle()
        assertTrue(activity.viewModel.showErrors)
        assertTrue(activity.board.cells.any { it.circleMark || it.errorMark })
        val snackbar = activity.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
        assertEquals(app.getString(hint.message), snackbar.text.toString())
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        idle()
        // Only clue-free cells the hint decided are checked against the solution, and applying the
        // hint clears every mark.
        val decided = activity.board.cells.filter { it.shade != 0 && it.value == 0 }
        assertTrue(decided.isNotEmpty())
        decided.forEach { assertEquals(it.shade == 1, it.index in solution) }
        assertFalse(activity.board.cells.any { it.circleMark || it.errorMark })
        activity.awaitSaved()
    }

    @Test
    fun reopeningTheLevelRestoresShadesAndTime() {
        awaitLevels()
        val controller = open()
        val activity = controller.get()
        val free = activity.board.cells.first { it.value == 0 }.index
        activity.tap(free)
        // Advances Robolectric's clock by about three seconds so that the time saved on exit
        // reaches 3000.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 3000)
        // Pausing through destroy makes the screen store its shades and time, which are read back
        // after idling.
        controller.pause().stop().destroy()
        idle()
        val stored = runBlocking { repository.load(0, 0)!! }
        assertEquals(2, stored.savedState!![free])
        assertTrue(stored.time!! >= 3000)
        val again = open().get()
        assertEquals(2, again.board.cells[free].shade)
        // The reopened screen resumes from the stored time, so its elapsed time is at least that
        // value.
        assertTrue(again.viewModel.elapsedTime() >= stored.time!!)
    }

    @Test
    fun solvingShowsTheDialogAndItsButtonsWork() {
        awaitLevels()
        val activity = open(3).get()
        val solution = solution(activity)
        val last = solution.last()
        // Every clue-free cell except the last solution cell is set directly on the model, without
        // touch events, so only the final two taps go through the screen and complete the puzzle.
        activity.board.cells.filter { it.value == 0 && it.index != last }.forEach { it.setShade(if (it.index in solution) 1 else 2) }
        // Two taps take the last cell from undecided through open to filled.
        listOf(last, last).forEach { activity.tap(it) }
        activity.awaitSaved()
        val dialog = activity.supportFragmentManager.findFragmentByTag("solved") as BelviBexDialog
        val view = dialog.requireView()
        assertEquals("Mild #4 solved", view.findViewById<TextView>(R.id.dialog_puzzle_nr).text.toString())
        assertTrue(Regex("\\d+:\\d\\d").matches(view.findViewById<TextView>(R.id.dialog_time).text))
        // INVISIBLE is counted as GONE, so either hidden state passes.
        assertEquals(View.GONE, activity.binding.fab.visibility.let { if (it == View.INVISIBLE) View.GONE else it })
        assertEquals(100, runBlocking { repository.load(0, 3)!!.progress })
        view.findViewById<View>(R.id.dialog_button).performClick()
        idle()
        assertEquals(View.VISIBLE, activity.binding.fab.visibility)
        // The dialog button closes the screen without starting another activity.
        assertTrue(activity.isFinishing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        // A solved level shows the dialog again when it opens; next opens the level after it.
        val again = open(3).get()
        val next = (again.supportFragmentManager.findFragmentByTag("solved") as BelviBexDialog).requireView()
        next.findViewById<View>(R.id.next_button).performClick()
        // The next button opens index 4, one past the solved index 3, and closes this screen.
        assertEquals(4, shadowOf(again).nextStartedActivity.getIntExtra("puzzle_index", -1))
        assertTrue(again.isFinishing)
    }
}
