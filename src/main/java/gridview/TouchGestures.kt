package gridview

import android.view.GestureDetector
import android.view.MotionEvent
import com.cybetro.grid_puzzle.kuromasu.ui.puzzle.view.KuromasuView

/**
 * A drag over the grid selects the cells it passes for the view's multi-select, which the view
 * applies when the finger lifts. A drag that began off the grid is ignored.
 */
class TouchGestures(val view: KuromasuView) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent) = true

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (!view.touchOutsideGrid) {
            view.ignoreTouch = true
            return false
        }
        view.multiSelect = true
        if (e1 != null) view.gridLayout.cellAt(e1.x, e1.y)?.let { view.selectedCells.add(it) }
        view.gridLayout.cellAt(e2.x, e2.y)?.let { view.selectedCells.add(it) }
        view.invalidate()
        return true
    }
}
