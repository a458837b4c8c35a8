/*
 * Adds a uniform 4 dp inset around each level cell.
 */
package app.levels

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import views.ViewUtils

/** Space around each level of the grid. */
class LevelItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val space = ViewUtils.dpToPxRounded(context, 4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbouring cells each add 4 dp, so two cells sit 8 dp apart while the list edge gets 4
        // dp.
        outRect.set(space, space, space, space)
    }
}
