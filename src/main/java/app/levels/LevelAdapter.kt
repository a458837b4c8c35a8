/*
 * Binds a list of puzzle records to grid cells that show a one-based level number, a status
 * background and info text that is either a formatted play time, a size label or nothing. The
 * fragment supplies the records through levels and attaches the selection tracker afterwards.
 * Until that tracker is set, onBindViewHolder leaves cells untouched. Each cell's activated state
 * mirrors whether its record's index is selected, and each cell gets a ClickHandler built from
 * onLevelClick and its record.
 */
package app.levels

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView

import com.cybetro.grid_puzzle.kuromasu.R

import model.Difficulty
import puzzles.PuzzleRecord
import util.TimeFormatter

class LevelAdapter(
    val difficulty: Difficulty,
    val onLevelClick: (Difficulty, Int) -> Any?
) : RecyclerView.Adapter<LevelViewHolder>() {
    /**
     * Replaced as a whole list; assigning it does not notify the RecyclerView by itself.
     */
    var levels: List<PuzzleRecord> = emptyList()

    // Redraws all items when the setting changes
    var showTime = true
        set(value) {
            // Comparing before assigning means setting the same value again, as onResume does on
            // every resume, triggers no rebind.
            val changed = value != field
            field = value
            if (changed) {
                notifyDataSetChanged()
            }
        }
    private val showSize = false

    var selectionTracker: SelectionTracker<Long>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelViewHolder {
        // The cast requires the root of item_level to be a ConstraintLayout, otherwise it throws
        // ClassCastException.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_level, parent, false)
        return LevelViewHolder(this, view as ConstraintLayout)
    }

    override fun getItemCount() = levels.size

    override fun onBindViewHolder(viewHolder: LevelViewHolder, pos: Int) {
        val selectionTracker = selectionTracker
        if (selectionTracker != null) {
            // Selection keys come from the record's own index widened to Long, not from the
            // adapter position.
            val selected = selectionTracker.isSelected(levels[pos].index.toLong())

            // Set up display
            val adapter = viewHolder.adapter
            if (pos < adapter.levels.size) {
                val item = adapter.levels[pos]
                val index = item.index
                val completed = item.progress == 100
                val started = item.savedState != null
                val time = item.time ?: 0L
                // Time shows only for started or finished levels while enabled, and a null time is
                // formatted as 0. Otherwise a 5 by 7 record reads "5x7" when showSize is set, else
                // the text is empty.
                val info = if (adapter.showTime && (started || completed)) {
                    TimeFormatter.formatTime(time)
                } else {
                    when (adapter.showSize) {
                        true -> "${item.width}x${item.height}"
                        false -> ""
                    }
                }
                val view = viewHolder.view
                // index is zero-based, so record 0 is labelled 1.
                view.findViewById<TextView>(R.id.level_number).text = (index + 1).toString()
                val infoView = view.findViewById<TextView>(R.id.level_info)
                // Completion is checked first: a record with progress 100 and a saved state still
                // gets the solved background.
                infoView.setBackgroundResource(
                    if (completed) R.drawable.level_state_solved
                    else if (started) R.drawable.level_state_started else R.drawable.level_state_unplayed
                )
                infoView.text = info
                view.setOnClickListener(ClickHandler(adapter.onLevelClick, 2, item))
                view.isActivated = selected
            }
        }
    }
}
