package app.levels

import android.view.View
import androidx.recyclerview.selection.SelectionTracker
import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity

/** Keeps the selection in the view model and shows the reset button while levels are selected. */
class LevelSelectionObserver(val tracker: SelectionTracker<Long>, val fragment: LevelFragment) :
    SelectionTracker.SelectionObserver<Long>() {
    override fun onSelectionChanged() {
        fragment.viewModel.savedSelection = tracker.selection
        val activity = fragment.activity as? LevelActivity ?: return
        activity.binding.button.visibility = if (tracker.hasSelection()) View.VISIBLE else View.GONE
    }
}
