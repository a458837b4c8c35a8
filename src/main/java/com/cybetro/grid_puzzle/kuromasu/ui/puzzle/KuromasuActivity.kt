/*
 * Shows one level's board with a running timer and a hint button, and opens a dialog once the
 * level is solved. onCreate reads the difficulty and level index from the intent, asks the view
 * model to load that level, and reacts to its loaded, hasError and solved values. onResume starts
 * the view model's clock and a one-second tick on the main thread that writes the elapsed time
 * into the timer view, and onPause stops both. The hint button clears old marks, asks the board
 * for a hint, and offers a snackbar whose action applies the hint's moves.
 */
package com.cybetro.grid_puzzle.kuromasu.ui.puzzle

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.preference.PreferenceManager
import app.levels.ClickHandler
import app.ui.ThemedActivity
import belvibex.BelviBexDialog
import belvibex.BelviBexListener
import com.cybetro.grid_puzzle.kuromasu.KuromasuApp
import com.cybetro.grid_puzzle.kuromasu.R
import com.google.android.material.snackbar.Snackbar
import databinding.ActivityKuromasuBinding
import hint.Hint
import model.Difficulty
import moves.MoveBatch
import move.Move
import util.TimeFormatter
import viewmodel.PuzzleViewModel

/** The puzzle screen: the board of one level, its timer and the hint button. */
class KuromasuActivity : ThemedActivity(), BelviBexListener {
    val viewModel: PuzzleViewModel by viewModels()
    lateinit var binding: ActivityKuromasuBinding
    private lateinit var difficulty: Difficulty
    private var index = 0
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The tick reposts itself every second. It runs from onResume until onPause removes it, so the
     * label only changes while the screen is visible.
     */
    private val tick = object : Runnable {
        override fun run() {
            binding.timer.text = TimeFormatter.formatTime(viewModel.elapsedTime())
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKuromasuBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing extra gives 0, the first difficulty. An ordinal past the last entry throws.
        difficulty = Difficulty.entries[intent.getIntExtra("difficulty_level", 0)]
        index = intent.getIntExtra("puzzle_index", 0)
        // The title counts from 1, so index 0 is shown as "#1".
        title = getString(difficulty.nameRes) + " #" + (index + 1)
        binding.fab.setOnClickListener { showHint() }
        viewModel.loaded.observe(this) { binding.board.setKuromasuViewModel(viewModel) }
        // The animation is cancelled and the circle paint made invisible before any restart, so
        // each new error fades in from zero, and a cleared error leaves the circles hidden.
        viewModel.hasError.observe(this) { error ->
            binding.board.animator.cancel()
            binding.board.hintCirclePaint.alpha = 0
            if (error) binding.board.animator.start()
        }
        // The puzzle check keeps the dialog from opening before a level has been loaded.
        viewModel.solved.observe(this) { solved -> if (solved && viewModel.puzzle != null) showSolved() }
        viewModel.load(difficulty.ordinal, index)
    }

    override fun onResume() {
        super.onResume()
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        binding.board.highlightFinishedViewers = prefs.getBoolean("highlight_finished_viewers", true)
        // The timer shows only when both preferences are on; each defaults to true.
        val showTimer = prefs.getBoolean("show_time", true) && prefs.getBoolean("show_puzzle_timer", true)
        binding.timer.visibility = if (showTimer) View.VISIBLE else View.GONE
        viewModel.resumeClock()
        handler.post(tick)
        binding.board.invalidate()
    }

    override fun onPause() {
        super.onPause()
        // The tick is removed before the clock pauses, so no update is posted while the activity
        // is paused.
        handler.removeCallbacks(tick)
        viewModel.pauseClock()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Marks the cells of the first finder that applies and shows its message; the snackbar's
     * action applies the hint's moves.
     */
    private fun showHint() {
        val puzzle = viewModel.puzzle ?: return
        val board = puzzle.board
        // Marks left from an earlier hint are cleared before the board is checked again.
        puzzle.clearMarks()
        if (board.hasError) {
            Snackbar.make(binding.root, R.string.no_hint, Snackbar.LENGTH_LONG).show()
            return
        }
        // The finders are tried in this order, and the first non-null result wins. Its message is
        // all that is used here; the moves come from findHint() below.
        val hint = (board.findSurroundedCells(true) ?: board.findSplitHint(true) ?: board.findCompleteIslandHint(true)
            ?: board.findBridgeHint(true) ?: board.findUnderfilledHint(true) ?: board.findFillHint(true)
            ?: board.findCutHint(true) ?: board.findTrialHint(true) ?: board.findTrialHintAlt(true)) as Hint?
        val moves = board.findHint() ?: return
        viewModel.showErrors = true
        binding.board.invalidate()
        // The generic hint text is shown when no finder produced a hint.
        val snackbar = Snackbar.make(binding.root, hint?.message ?: R.string.hint, Snackbar.LENGTH_INDEFINITE)
        val apply = View.OnClickListener {
            puzzle.apply(MoveBatch(moves.map { it as Move }), true, false)
            viewModel.onBoardChanged()
            binding.board.invalidate()
        }
        snackbar.setAction(R.string.apply_hint, ClickHandler(snackbar, 4, apply))
        snackbar.show()
    }

    private fun showSolved() {
        // If the dialog is already showing, for example when solved is delivered again after a
        // recreation, no second copy is opened.
        if (supportFragmentManager.findFragmentByTag(SOLVED) != null) return
        binding.fab.hide()
        val app = application as KuromasuApp
        BelviBexDialog().apply {
            arguments = Bundle().apply {
                putInt("difficulty_level", difficulty.ordinal)
                putInt("puzzle_index", index)
                putLong("puzzle_time", viewModel.elapsedTime())
                // Next is enabled only while another level lies within levelLimit. With a limit of
                // 10, index 9 disables it.
                putBoolean("puzzle_next_enabled", index + 1 < app.levelLimit)
            }
        }.show(supportFragmentManager, SOLVED)
    }

    override fun closePuzzle() {
        finish()
    }

    override fun openNextLevel() {
        // The current screen closes, so Back does not lead to the solved board.
        startActivity(KuromasuApp.levelIntent(this, difficulty, index + 1))
        finish()
    }

    companion object {
        private const val SOLVED = "solved"
    }
}
