/*
 * Shows MainViewModel's next-level list through a LiveData observer. The observer is registered
 * while the adapter is attached to a RecyclerView and removed when it is detached. Each bound row
 * shows the difficulty name with a one-based number, the saved play time and a started or unplayed
 * background, and it forwards clicks to a ClickHandler.
 */
package app.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.levels.ClickHandler
import app.levels.LevelLauncher
import com.cybetro.grid_puzzle.kuromasu.R
import puzzles.PuzzleRecord
import util.TimeFormatter

/** The main screen's list: the level each difficulty plays next. A row opens its puzzle. */
class LevelAdapter(
    val context: Context,
    val viewModel: MainViewModel,
    val launcher: LevelLauncher,
) : RecyclerView.Adapter<LevelAdapter.Row>() {
    /**
     * Read only at bind time, so a change shows once rows are rebound.
     */
    var showTime = true
    private var levels: List<PuzzleRecord> = emptyList()
    /**
     * Replaces the whole list, so every row is rebound.
     */
    private val observer = Observer<List<PuzzleRecord>> {
        levels = it
        notifyDataSetChanged()
    }

    class Row(val view: ConstraintLayout) : RecyclerView.ViewHolder(view)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        /**
         * observeForever has no lifecycle owner, so pairing it with removeObserver on detach is
         * what stops the updates.
         */
        viewModel.nextLevels.observeForever(observer)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        viewModel.nextLevels.removeObserver(observer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(context).inflate(R.layout.item_level, parent, false) as ConstraintLayout)

    override fun getItemCount() = levels.size

    override fun onBindViewHolder(holder: Row, position: Int) {
        val level = levels[position]
        holder.view.findViewById<TextView>(R.id.level_number).text =
            context.getString(level.difficulty.nameRes) + " #" + (level.index + 1)
        val info = holder.view.findViewById<TextView>(R.id.level_info)
        // A started level with no stored time shows the formatting of 0, and an unplayed level
        // shows empty text.
        info.text = if (showTime && level.savedState != null) TimeFormatter.formatTime(level.time ?: 0L) else ""
        info.setBackgroundResource(if (level.savedState != null) R.drawable.level_state_started else R.drawable.level_state_unplayed)
        // Views are reused, so each bind replaces the listener with one that carries this row's
        // record.
        holder.view.setOnClickListener(ClickHandler(launcher, 2, level))
    }
}
