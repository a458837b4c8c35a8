package databinding

import android.widget.Button
import android.widget.LinearLayout

/** The views of the solved-puzzle dialog that it keeps. */
class PuzzleDialogBinding {
    lateinit var buttonBar: LinearLayout
    lateinit var button: Button
    lateinit var nextButton: Button
}
