package belvibex

import android.view.View

/** The solved dialog's buttons: kind 0 closes the puzzle, kind 1 opens the next level. */
class PuzzleButtonListener(val dialog: BelviBexDialog, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val listener = dialog.activity as BelviBexListener
        dialog.dismiss()
        if (kind == 1) listener.openNextLevel() else listener.closePuzzle()
    }
}
