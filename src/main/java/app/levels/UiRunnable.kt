package app.levels

import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity

/** kind 0: with a level index, the floating button shows and opens that level; with null it hides. */
class UiRunnable(val owner: Any, val kind: Int, val payload: Any?) : Runnable {
    override fun run() {
        val activity = owner as LevelActivity
        val fab = activity.binding.fab
        val id = payload as Int?
        if (id == null) {
            fab.hide()
        } else {
            fab.setOnClickListener(ClickHandler(activity, 0, id))
            fab.show()
        }
    }
}
