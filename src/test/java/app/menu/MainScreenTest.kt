/*
 * Robolectric tests of the launcher's main screen. Each test waits for the generated levels,
 * launches the activity that the package's launch intent names through start, and then checks what
 * the screen shows or which activity a click starts, read from the shadow's nextStartedActivity.
 * Most tests write stored progress through the shared repository before start, so the screen reads
 * it when it is created. The continue test writes after start and waits for the button to react.
 * Screens are rendered natively to PNG files under target/screenshots, which the night test also
 * reads pixels from.
 */
package app.menu

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppTest
import app.locator.ServiceLocator
import app.ui.GeneratorEvent
import com.cybetro.grid_puzzle.kuromasu.R
import com.cybetro.grid_puzzle.kuromasu.ui.puzzle.KuromasuActivity
import com.cybetro.grid_puzzle.shared.ui.how_to_play.HowToPlayActivity
import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity
import com.cybetro.grid_puzzle.shared.ui.main.MainActivity
import com.cybetro.grid_puzzle.shared.ui.main.view.ProgressBarButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import kotlinx.coroutines.runBlocking
import model.Difficulty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.math.abs

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenTest : AppTest() {
    /**
     * Resolves the launcher class by name from the launch intent rather than naming MainActivity,
     * so the test follows what the manifest really launches. It runs the full create, start and
     * resume setup, then idles until the level list has at least one child row. Without that wait,
     * row lookups and the drawn image could see an empty list.
     */
    private fun start(): Activity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch)
            .setup().get()
        idleUntil { activity.findViewById<RecyclerView>(R.id.game_levels).childCount > 0 }
        return activity
    }

    /** Draws the screen to target/screenshots/[name].png. */
    private fun draw(root: View, name: String): Bitmap {
        File("target/screenshots").mkdirs()
        // The bitmap takes the root's laid-out size, so the view must already be measured, because
        // a zero width or height makes createBitmap throw. ARGB_8888 keeps exact colors for the
        // pixel reads in the night test.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 has no effect. The use block closes the file
        // stream even if compress fails.
        File("target/screenshots/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }

    /** The start: the launcher activity, drawn to target/screenshots/main.png. */
    @Test
    fun launcherActivityShowsTheMainScreen() {
        awaitLevels()
        val activity = start()
        val root = activity.window.decorView.rootView
        draw(root, "main")
        assertEquals(MainActivity::class.java, activity.javaClass)
        assertEquals(4, root.findViewById<RecyclerView>(R.id.game_levels).adapter!!.itemCount)
    }

    @Test
    @Config(qualifiers = "+night")
    fun nightModeKeepsTheHeaderReadableOnItsBackground() {
        awaitLevels()
        val root = start().window.decorView.rootView
        val bitmap = draw(root, "main-night")
        val header = root.findViewById<TextView>(R.id.header_text)
        // getLocationInWindow fills the two-element array with x and then y in window coordinates,
        // which match the bitmap drawn from the decor view.
        val at = IntArray(2).also { header.getLocationInWindow(it) }
        // The header's left edge, where no text is drawn, shows the background.
        val behind = bitmap.getPixel(at[0] + 1, at[1] + header.height / 2)
        // Color.luminance runs from 0 for black to 1 for white, so a gap above 0.5 puts text and
        // background on opposite halves of that range. For example, text at 0.9 over a background
        // at 0.2 gives 0.7 and passes.
        assertTrue(abs(Color.luminance(header.currentTextColor) - Color.luminance(behind)) > 0.5f)
    }

    @Test
    fun progressButtonsShowTheStoredProgress() {
        awaitLevels()
        runBlocking {
            val level = repository.load(1, 2)!!
            // Level (1, 2) is stored as finished and level (1, 3) as started at 20, each with a
            // saved state of 36 zeroes.
            repository.save(level.apply { progress = 100; savedState = IntArray(36) })
            repository.save(repository.load(1, 3)!!.apply { progress = 20; savedState = IntArray(36) })
        }
        val root = start().window.decorView
        val button = root.findViewById<ProgressBarButton>(R.id.medium_button)
        // The saves are for difficulty 1, which the medium button reads. It has one segment per
        // level up to the level limit and shows 1 for both progress values. The easy button, with
        // nothing saved, stays at 0.
        assertEquals(listOf(app.levelLimit, 1, 1), listOf(button.segments, button.secondaryProgress, button.primaryProgress))
        assertEquals(0, root.findViewById<ProgressBarButton>(R.id.easy_button).secondaryProgress)
    }

    @Test
    fun difficultyButtonOpensItsLevelList() {
        awaitLevels()
        val activity = start()
        activity.findViewById<View>(R.id.hard_button_expanded).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LevelActivity::class.java.name, started.component!!.className)
        // The extra carries the enum ordinal, so reordering Difficulty changes the value the level
        // list receives.
        assertEquals(Difficulty.FIENDISH.ordinal, started.getIntExtra("difficulty_level", -1))
    }

    @Test
    fun continueButtonShowsAndOpensThePlayedLevel() {
        awaitLevels()
        val activity = start()
        val button = activity.findViewById<ExtendedFloatingActionButton>(R.id.active_level_button)
        // No level has progress yet, so the continue button starts out invisible rather than gone.
        assertEquals(View.INVISIBLE, button.visibility)
        // The save happens after the screen is up, which checks that the button follows repository
        // changes while the screen is open.
        runBlocking { repository.save(repository.load(2, 4)!!.apply { progress = 10; savedState = IntArray(49) }) }
        idleUntil { button.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, button.visibility)
        // Index 4 is labelled #5, so the label counts levels from one.
        assertEquals("Fiendish #5", button.text.toString())
        button.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(KuromasuActivity::class.java.name, started.component!!.className)
        assertEquals(listOf(2, 4), listOf(started.getIntExtra("difficulty_level", -1), started.getIntExtra("puzzle_index", -1)))
    }

    @Test
    fun levelRowOpensItsPuzzle() {
        awaitLevels()
        val activity = start()
        val list = activity.findViewById<RecyclerView>(R.id.game_levels)
        // Position 1 is the second row. Its label and its extras, difficulty 1 and index 0, show
        // that rows carry their own level numbers.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Difficult #1", row.findViewById<TextView>(R.id.level_number).text.toString())
        row.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(1, 0), listOf(started.getIntExtra("difficulty_level", -1), started.getIntExtra("puzzle_index", -1)))
    }

    @Test
    fun howToPlayButtonOpensHowToPlay() {
        awaitLevels()
        val activity = start()
        activity.findViewById<View>(R.id.how_to_play_button).performClick()
        assertEquals(HowToPlayActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun generatorEventsShowAsToasts() {
        start()
        // Setting the LiveData value on the test thread, which Robolectric runs as the main
        // thread, reaches the screen's active observer at once, so the latest toast can be read on
        // the next line.
        ServiceLocator.appContainer().generatorEvents.value = GeneratorEvent.GenerationStarted
        assertEquals("Generating puzzle...", ShadowToast.getTextOfLatestToast())
        ServiceLocator.appContainer().generatorEvents.value = GeneratorEvent.GenerationFailed
        assertEquals("Failed to generate puzzle", ShadowToast.getTextOfLatestToast())
        // The level wait comes last, after both toasts have been checked.
        awaitLevels()
    }
}
