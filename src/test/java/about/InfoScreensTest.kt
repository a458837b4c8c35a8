/*
 * Robolectric tests that start the about, how-to-play, intro and more-games screens on the app as
 * AppTest sets it up and check what each shows or does. Each test idles the main looper after
 * setup and ends with awaitLevels, so the level generation finishes before the databases close.
 */
package about

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.AppTest
import com.cybetro.grid_puzzle.kuromasu.KuromasuApp
import com.cybetro.grid_puzzle.kuromasu.R
import com.cybetro.grid_puzzle.shared.ui.about.AboutActivity
import com.cybetro.grid_puzzle.shared.ui.how_to_play.HowToPlayActivity
import com.cybetro.grid_puzzle.shared.ui.intro.IntroActivity
import com.cybetro.grid_puzzle.shared.ui.more_puzzle_games.MorePuzzleGamesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class InfoScreensTest : AppTest() {
    @Test
    fun aboutShowsItsRows() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        idle()
        // The action bar shows the up arrow.
        assertTrue(activity.supportActionBar!!.displayOptions and androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP != 0)
        val rows = activity.findViewById<ViewGroup>(R.id.container).getChildAt(0) as ViewGroup
        val texts = (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
        // The first row is skipped; the rest give version name, version code and board sizes.
        assertEquals(listOf("Version: 1.0", "Version code: 1", "Board sizes: 5, 6, 7, 8."), texts.drop(1))
        awaitLevels()
    }

    @Test
    fun howToPlayShowsBothPages() {
        val activity = Robolectric.buildActivity(HowToPlayActivity::class.java).setup().get()
        idle()
        for (image in listOf(R.id.rules_image, R.id.hint_image)) {
            assertEquals(R.drawable.how_to_play_image, shadowOf(activity.findViewById<ImageView>(image).drawable).createdFromResId)
        }
        assertEquals(app.getString(R.string.rules_text), activity.findViewById<TextView>(R.id.rules_text).text.toString())
        assertEquals(app.getString(R.string.hint_page_text), activity.findViewById<TextView>(R.id.hint_text).text.toString())
        // The close button is hidden here; only the intro uses it.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.intro_close).visibility)
        awaitLevels()
    }

    @Test
    fun introShowsAndCloses() {
        // showIntro holds on a fresh start and is cleared once the intro is closed.
        assertTrue(app.showIntro)
        val activity = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        idle()
        assertNotNull(activity.findViewById<ImageView>(R.id.rules_image).drawable)
        activity.findViewById<View>(R.id.intro_close).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(app.showIntro)
        awaitLevels()
    }

    @Test
    fun morePuzzleGamesOpensTheStorePageOfARow() {
        val activity = Robolectric.buildActivity(MorePuzzleGamesActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<ListView>(R.id.games_list)
        val games = app.resources.getStringArray(R.array.more_puzzle_games)
        assertEquals(games.size, list.adapter.count)
        // Row 1 is tapped rather than row 0, so the package in the intent must come from the
        // tapped row's position.
        list.adapter.getView(1, null, list).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The intent is a view of the row's store page, as Navigator.openPackage builds it.
        assertEquals("market://details?id=" + games[1], intent.dataString)
        awaitLevels()
    }
}
