/*
 * Robolectric tests of the settings screen and the main screen's menu. The settings helper builds
 * SettingsActivity and idles, and fragment takes the SettingsFragment from its container.
 * Preferences are driven with callChangeListener, which runs the fragment's change listener and
 * returns its result without storing the value. The effect is then read from AppCompatDelegate,
 * the LocaleManager, other preferences, an activity's theme or the repository.
 */
package settings

import android.app.LocaleManager
import android.content.Intent
import android.util.TypedValue
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import app.AppTest
import com.cybetro.grid_puzzle.kuromasu.KuromasuApp
import com.cybetro.grid_puzzle.kuromasu.R
import com.cybetro.grid_puzzle.shared.ui.about.AboutActivity
import com.cybetro.grid_puzzle.shared.ui.how_to_play.HowToPlayActivity
import com.cybetro.grid_puzzle.shared.ui.intro.IntroActivity
import com.cybetro.grid_puzzle.shared.ui.main.MainActivity
import com.cybetro.grid_puzzle.shared.ui.more_puzzle_games.MorePuzzleGamesActivity
import com.cybetro.grid_puzzle.shared.ui.settings.SettingsActivity
import com.cybetro.grid_puzzle.shared.ui.shop.ShopActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SettingsTest : AppTest() {
    private fun settings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().also { idle() }

    private fun fragment(activity: SettingsActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.container) as SettingsFragment

    @Test
    fun menuItemsOpenTheirScreensAndHideAsSaid() {
        awaitLevels()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screens = mapOf(
            R.id.settings to SettingsActivity::class.java, R.id.how_to_play to HowToPlayActivity::class.java,
            R.id.more_puzzle_games to MorePuzzleGamesActivity::class.java, R.id.shop to ShopActivity::class.java,
            R.id.about to AboutActivity::class.java, R.id.intro to IntroActivity::class.java,
        )
        // clickMenuItem must return true, meaning the item was handled, and each item must start
        // exactly its own screen.
        for ((item, screen) in screens) {
            assertTrue(shadowOf(activity).clickMenuItem(item))
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // Before the intro has been seen, both items are visible.
        assertTrue(menu.findItem(R.id.intro).isVisible && menu.findItem(R.id.more_puzzle_games).isVisible)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(KuromasuApp.INTRO_SEEN, true).commit()
        // The menu is rebuilt so that it reads the flag just written.
        activity.invalidateOptionsMenu()
        idle()
        assertFalse(menu.findItem(R.id.intro).isVisible)
    }

    @Test
    fun everyPreferenceShowsWithItsValue() {
        awaitLevels()
        val fragment = fragment(settings().get())
        val keys = listOf("dark_mode", "color_theme", "language", "show_time", "reset_puzzles", "show_puzzle_timer", "highlight_finished_viewers")
        keys.forEach { assertNotNull(it, fragment.findPreference<Preference>(it)!!.title) }
        val darkMode = fragment.findPreference<ListPreference>("dark_mode")!!
        // entryValues are the stored strings, and entry is the label of the current value, so the
        // defaults here are Follow system, Blue and System language.
        assertEquals(listOf("light", "dark", "followSystem"), darkMode.entryValues.map { it.toString() })
        assertEquals("Follow system", darkMode.entry)
        assertEquals("Blue", fragment.findPreference<ListPreference>("color_theme")!!.entry)
        assertEquals("System language", fragment.findPreference<ListPreference>("language")!!.entry)
        assertTrue(fragment.findPreference<SwitchPreference>("highlight_finished_viewers")!!.isChecked)
    }

    @Test
    fun darkModeLanguageAndShowTimeApplyTheirChoice() {
        awaitLevels()
        val fragment = fragment(settings().get())
        val darkMode = fragment.findPreference<ListPreference>("dark_mode")!!
        // The listener accepts dark and sets the process-wide night mode.
        assertTrue(darkMode.callChangeListener("dark"))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val language = fragment.findPreference<ListPreference>("language")!!
        assertEquals(listOf("System language", "English"), language.entries.map { it.toString() })
        language.callChangeListener(language.entryValues[1])
        // Entry 1 sets the application locale to English, and entry 0 empties the list so the
        // system language applies.
        assertEquals("en", app.getSystemService(LocaleManager::class.java).applicationLocales[0].language)
        language.callChangeListener(language.entryValues[0])
        assertTrue(app.getSystemService(LocaleManager::class.java).applicationLocales.isEmpty)
        val timer = fragment.findPreference<SwitchPreference>("show_puzzle_timer")!!
        fragment.findPreference<SwitchPreference>("show_time")!!.callChangeListener(false)
        // Turning show_time off disables the timer preference, and turning it on enables it again.
        assertFalse(timer.isEnabled)
        fragment.findPreference<SwitchPreference>("show_time")!!.callChangeListener(true)
        assertTrue(timer.isEnabled)
        // Night mode is process-wide, so it is set back to following the system.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun colorThemeRecreatesTheScreensWithThatTheme() {
        awaitLevels()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val controller = settings()
        val fragment = fragment(controller.get())
        // value stores teal and the listener reacts to the change, so the test needs both calls.
        fragment.findPreference<ListPreference>("color_theme")!!.value = "teal"
        fragment.findPreference<ListPreference>("color_theme")!!.callChangeListener("teal")
        idle()
        fun themeOf(activity: android.app.Activity) =
            TypedValue().also { activity.theme.resolveAttribute(R.attr.colorTheme, it, true) }.string.toString()
        // Pausing and resuming the main screen lets it pick up the new theme before its theme is
        // read.
        main.pause().resume()
        idle()
        assertEquals("teal", themeOf(main.get()))
    }

    @Test
    fun resetAsksFirstAndOkClearsEveryLevel() {
        awaitLevels()
        // Level (0, 0) is stored as solved so that a reset can be seen.
        runBlocking { repository.save(repository.load(0, 0)!!.apply { progress = 100; savedState = IntArray(25) }) }
        val fragment = fragment(settings().get())
        // The preference opens a confirmation dialog instead of resetting at once.
        fragment.findPreference<Preference>("reset_puzzles")!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Cancel leaves the solved level at 100.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(100, runBlocking { repository.load(0, 0)!!.progress })
        fragment.findPreference<Preference>("reset_puzzles")!!.performClick()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The reset finishes off the test thread, so the test waits until progress reads null.
        idleUntil { runBlocking { repository.load(0, 0)!!.progress } == null }
        assertEquals(null, runBlocking { repository.load(0, 0)!!.progress })
    }
}
