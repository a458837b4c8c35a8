/*
 * Maps a touch to the level row under it for the selection library, keying the selection by the
 * level's stored index rather than its list position.
 */
package app.levels

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

/** The level under a touch; its key is the level index. */
class LevelDetailsLookup(val recyclerView: RecyclerView, val inDragRegion: Boolean) : ItemDetailsLookup<Long>() {
    override fun getItemDetails(e: MotionEvent): ItemDetails<Long>? {
        val view = recyclerView.findChildViewUnder(e.x, e.y) ?: return null
        val holder = recyclerView.getChildViewHolder(view) as LevelViewHolder
        val position = holder.adapterPosition
        // A holder that is being laid out or removed has no adapter position; returning null
        // treats the touch as outside any item.
        if (position == RecyclerView.NO_POSITION) return null
        // Keying by index keeps a selection tied to the same level when rows move.
        val key = holder.adapter.levels[position].index.toLong()
        return object : ItemDetails<Long>() {
            override fun getPosition() = position
            override fun getSelectionKey() = key
        }
    }
}
