/*
 * Shows the end-of-puzzle dialog. onAttach reads the difficulty, puzzle index, elapsed time and a
 * next-enabled flag from the arguments. onCreateView inflates the layout and checks that every
 * required child exists, and onViewCreated fills in the title, puzzle label and time and wires the
 * buttons. The binding, which holds the button bar and its two buttons, lives from onCreateView
 * until onDestroyView. On dismissal the host's fab is shown again while a puzzle is still loaded.
 */
package belvibex

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.cybetro.grid_puzzle.kuromasu.R
import com.cybetro.grid_puzzle.kuromasu.ui.puzzle.KuromasuActivity

import databinding.PuzzleDialogBinding
import androidx.viewbinding.ViewBindings
import model.Difficulty
import util.TimeFormatter

/**
 * Dialog shown after completing a puzzle, allowing the user to select the next one
 */
class BelviBexDialog : DialogFragment() {
    /**
     * Non-null only from onCreateView to onDestroyView; onViewCreated dereferences it with !! and
     * relies on onCreateView having set it just before.
     */
    var binding: PuzzleDialogBinding? = null
    /**
     * Used as an index into Difficulty.entries and, through the formula in onViewCreated, into
     * titleIds; a value outside the entries range makes onViewCreated throw.
     */
    var difficultyLevel = 0
    var puzzleIndex = 0
    var puzzleTime: Long = 0
    var nextEnabled = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement BelviBexListener, or attaching throws
        // IllegalArgumentException. onDismiss relies on this check.
        require(context is BelviBexListener) { "Activity must implement BelviBexListener interface." }
        val args = arguments
        // Without arguments the defaults stay, and missing keys also read as 0 or false: first
        // difficulty, puzzle #1, time 0 and no next button.
        if (args != null) {
            difficultyLevel = args.getInt("difficulty_level")
            puzzleIndex = args.getInt("puzzle_index")
            puzzleTime = args.getLong("puzzle_time")
            nextEnabled = args.getBoolean("puzzle_next_enabled")
        }
        // Called in onAttach so the style is set before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_puzzle_solved, container, false)
        // Bind the required child views, reporting the first one that is missing
        var missingId = R.id.button_bar
        val buttonBar = ViewBindings.findChildViewById<View>(view, missingId) as LinearLayout?
        if (buttonBar != null) {
            missingId = R.id.dialog_button
            val button = ViewBindings.findChildViewById<View>(view, missingId) as Button?
            if (button != null) {
                missingId = R.id.dialog_image
                // The image and text views are only checked for presence here; the text views are
                // found again in onViewCreated, and only the bar and the two buttons are kept in
                // the binding.
                if (ViewBindings.findChildViewById<View>(view, missingId) as ImageView? != null) {
                    missingId = R.id.dialog_difficulty
                    if (ViewBindings.findChildViewById<View>(view, missingId) as TextView? != null) {
                        missingId = R.id.next_button
                        val nextButton = ViewBindings.findChildViewById<View>(view, missingId) as Button?
                        if (nextButton != null) {
                            missingId = R.id.dialog_puzzle_nr
                            if (ViewBindings.findChildViewById<View>(view, missingId) as TextView? != null) {
                                missingId = R.id.dialog_time
                                if (ViewBindings.findChildViewById<View>(view, missingId) as TextView? != null) {
                                    // Throws ClassCastException if the layout's root is not a
                                    // ConstraintLayout.
                                    val root = view as ConstraintLayout
                                    val binding = PuzzleDialogBinding()
                                    binding.buttonBar = buttonBar
                                    binding.button = button
                                    binding.nextButton = nextButton
                                    this.binding = binding
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the stored ID into its
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment holds none of the destroyed views.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val activity = activity
        // The fab is re-shown only when the host's view model still has a puzzle loaded.
        if (activity is BelviBexListener) {
            val puzzleActivity = activity as KuromasuActivity
            if (puzzleActivity.viewModel.puzzle != null) {
                puzzleActivity.binding.fab.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both the dialog and its window are read null-safely; the drawable replaces the window's
        // default background.
        val dialog = dialog
        val window = dialog?.window
        window?.setBackgroundDrawableResource(R.drawable.rounded_corners)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws IndexOutOfBoundsException if difficultyLevel is not a valid Difficulty position.
        val difficulty = Difficulty.entries[difficultyLevel]
        // The stored index is zero-based and the label counts from 1, so index 0 reads as #1.
        val puzzleNr = puzzleIndex + 1
        val res = resources
        // The harder the difficulty, the further along the titles (from entry 1 to the last).
        val titleIndex = 1 + difficultyLevel * (titleIds.size - 2) / (Difficulty.entries.size - 1)
        // With 14 titleIds the span is 12: level 0 gives 1 + 0 = 1, the last level gives 1 + 12 =
        // 13, and integer division floors the levels in between, so entry 0 is never picked; a
        // single Difficulty entry would divide by zero.
        val title = res.getString(titleIds[titleIndex])
        val difficultyName = res.getString(difficulty.nameRes)
        // Built as the difficulty name, " #", the number, a space and the puzzle title string; for
        // example, index 2 gives "<name> #3 <title>".
        val puzzleTitle = difficultyName + " #" + puzzleNr + " " + resources.getString(R.string.puzzle_title)
        view.findViewById<TextView>(R.id.dialog_difficulty).text = title
        view.findViewById<TextView>(R.id.dialog_puzzle_nr).text = puzzleTitle
        view.findViewById<TextView>(R.id.dialog_time).text = TimeFormatter.formatTime(puzzleTime)
        // The main and next buttons get the same listener class, with codes 0 and 1 respectively.
        binding!!.button.setOnClickListener(PuzzleButtonListener(this, 0))
        when (nextEnabled) {
            true -> binding!!.nextButton.setOnClickListener(PuzzleButtonListener(this, 1))
            // Without a next puzzle the button is removed from the bar rather than hidden, so it
            // takes no space.
            false -> binding!!.buttonBar.removeView(binding!!.nextButton)
        }
    }

    companion object {
        /**
         * The formula in onViewCreated only reaches entries 1 to 13, in order of difficulty; entry
         * 0 is never chosen.
         */
        val titleIds = intArrayOf(
            R.string.pref_default_helper_viewers,
            R.string.puzzle_title_simple,
            R.string.puzzle_title_easy,
            R.string.puzzle_title_medium,
            R.string.puzzle_title_hard,
            R.string.puzzle_title_expert,
            R.string.puzzle_title_extreme,
            R.string.puzzle_title_frost_warning,
            R.string.puzzle_title_ice,
            R.string.puzzle_title_frost,
            R.string.puzzle_title_freezing_cold_warning,
            R.string.puzzle_title_freezing_cold,
            R.string.puzzle_title_hell_warning,
            R.string.puzzle_title_hell
        )
    }
}
