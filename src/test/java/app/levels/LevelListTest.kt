/*
 * Robolectric tests of the level list screen: each opens LevelActivity for a difficulty after
 * level generation has finished and after any level state has been saved through the repository.
 * They check row numbers, time and state badges, a tap opening its puzzle, the floating button
 * that opens the level to play, long-press selection with reset, and the saved scroll position
 * with up navigation.
 */
package app.levels

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppTest
import com.cybetro.grid_puzzle.kuromasu.R
import com.cybetro.grid_puzzle.kuromasu.ui.puzzle.KuromasuActivity
import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

class LevelListTest : AppTest() {
    /**
     * The list fills from LiveData after setup, so the helper waits for rows; without it row()
     * would find no view holder.
     */
    private fun open(difficulty: Int) = Robolectric.buildActivity(
        LevelActivity::class.java, Intent(app, LevelActivity::class.java).putExtra("difficulty_level", difficulty)
    ).setup().also { controller -> idleUntil { controller.get().list().childCount > 0 } }

    private fun LevelActivity.list() = findViewById<RecyclerView>(R.id.puzzle_list)

    /**
     * Only rows laid out on screen have a view holder; the !! fails for positions scrolled out of
     * view.
     */
    private fun LevelActivity.row(position: Int): View = list().findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun listShowsTheLevelsWithTheirStateAndTime() {
        awaitLevels()
        runBlocking {
            // Level 0 becomes solved after 65 s and level 1 started at 5 s; level 2 stays
            // unplayed.
            repository.save(repository.load(1, 0)!!.apply { progress = 100; savedState = IntArray(36); time = 65_000 })
            repository.save(repository.load(1, 1)!!.apply { progress = 40; savedState = IntArray(36); time = 5_000 })
        }
        val activity = open(1).get()
        assertEquals("Difficult", activity.supportActionBar!!.title)
        assertEquals(3, (activity.list().layoutManager as GridLayoutManager).spanCount)
        assertEquals(app.levelLimit, activity.list().adapter!!.itemCount)
        val infos = (0..2).map { activity.row(it).findViewById<TextView>(R.id.level_info) }
        assertEquals(listOf("1", "2", "3"), (0..2).map { activity.row(it).findViewById<TextView>(R.id.level_number).text.toString() })
        // Times show as m:ss, so 65_000 ms is 1:05 and 5_000 ms is 0:05; an unplayed level shows
        // nothing.
        assertEquals(listOf("1:05", "0:05", ""), infos.map { it.text.toString() })
        assertEquals(
            listOf(R.drawable.level_state_solved, R.drawable.level_state_started, R.drawable.level_state_unplayed),
            infos.map { shadowOf(it.background).createdFromResId })
        // commit writes the preference synchronously, so the second screen reads show_time as
        // false.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_time", false).commit()
        val hidden = open(1).get()
        assertEquals("", hidden.row(0).findViewById<TextView>(R.id.level_info).text.toString())
    }

    @Test
    fun tappingALevelOpensItsPuzzle() {
        awaitLevels()
        val activity = open(2).get()
        // Rows are in index order, so position 4 opens the puzzle with index 4 of difficulty 2.
        activity.row(4).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(KuromasuActivity::class.java.name, started.component!!.className)
        assertEquals(listOf(2, 4), listOf(started.getIntExtra("difficulty_level", -1), started.getIntExtra("puzzle_index", -1)))
    }

    @Test
    fun floatingButtonOpensTheLevelToPlayAndHidesWithoutOne() {
        awaitLevels()
        // Level 3 becomes the only started unsolved level, so the button opens it rather than the
        // unplayed level 0.
        runBlocking { repository.save(repository.load(0, 3)!!.apply { progress = 20; savedState = IntArray(25) }) }
        val activity = open(0).get()
        val fab = activity.binding.fab
        assertEquals(View.VISIBLE, fab.visibility)
        fab.performClick()
        assertEquals(3, shadowOf(activity).nextStartedActivity.getIntExtra("puzzle_index", -1))
        // With every level of difficulty 3 solved there is nothing left to play, so that screen
        // hides the button.
        runBlocking { (0 until app.levelLimit).forEach { repository.save(repository.load(3, it)!!.apply { progress = 100 }) } }
        assertEquals(View.GONE, open(3).get().binding.fab.visibility)
    }

    @Test
    fun longPressSelectsLevelsAndTheButtonResetsThem() {
        awaitLevels()
        // Levels 0 and 1 get a time and solved state, so the reset shows as their info text
        // turning empty.
        runBlocking { (0..1).forEach { repository.save(repository.load(0, it)!!.apply { progress = 100; savedState = IntArray(25); time = 1000 }) } }
        val activity = open(0).get()
        val list = activity.list()
        // Sends a down event, advances the looper 800 ms for a long press or 50 ms for a tap, then
        // sends the up event at the same point.
        fun press(position: Int, long: Boolean) {
            val row = activity.row(position)
            val x = row.left + row.width / 2f
            val y = row.top + row.height / 2f
            val down = SystemClock.uptimeMillis()
            list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(if (long) 800 else 50))
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        press(0, long = true)
        // With a selection active a plain tap adds the row instead of opening the level, hence no
        // started activity.
        press(1, long = false)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.row(0).isActivated && activity.row(1).isActivated)
        assertEquals(View.VISIBLE, activity.binding.button.visibility)
        activity.binding.button.performClick()
        // The reset saves in the background, so the test waits until level 0's info text is empty.
        idleUntil { activity.row(0).findViewById<TextView>(R.id.level_info).text.isEmpty() }
        assertEquals(View.GONE, activity.binding.button.visibility)
        assertEquals(listOf("", ""), (0..1).map { activity.row(it).findViewById<TextView>(R.id.level_info).text.toString() })
        assertEquals(R.drawable.level_state_unplayed, shadowOf(activity.row(0).findViewById<View>(R.id.level_info).background).createdFromResId)
        assertFalse(activity.row(0).isActivated)
    }

    /**
     * A short screen so the list has to scroll.
     */
    @Test
    @Config(qualifiers = "w360dp-h240dp")
    fun scrollPositionComesBackAndUpCloses() {
        awaitLevels()
        val controller = open(3)
        val activity = controller.get()
        activity.list().scrollToPosition(app.levelLimit - 1)
        idle()
        val first = (activity.list().layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        // Closing the screen stores its first visible position in app.scrollPositions under
        // difficulty 3.
        controller.pause().stop().destroy()
        assertTrue(first > 0)
        assertEquals(first, app.scrollPositions[3])
        val again = open(3).get()
        assertEquals(first, (again.list().layoutManager as GridLayoutManager).findFirstVisibleItemPosition())
        // The home item is the up arrow; it finishes the screen.
        shadowOf(again).clickMenuItem(android.R.id.home)
        assertTrue(again.isFinishing)
    }
}
