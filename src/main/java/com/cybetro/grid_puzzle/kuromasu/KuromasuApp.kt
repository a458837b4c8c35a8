package com.cybetro.grid_puzzle.kuromasu

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import app.locator.ServiceLocator
import com.cybetro.grid_puzzle.kuromasu.ui.puzzle.KuromasuActivity
import com.cybetro.grid_puzzle.shared.GridPuzzleApp
import kotlinx.coroutines.Job
import model.Difficulty
import settings.ColorTheme
import settings.DarkMode

class KuromasuApp : GridPuzzleApp() {
    /** How many levels each difficulty has. */
    val levelLimit = 12

    /** The background job that makes the missing levels. */
    lateinit var generation: Job

    /** The intro is offered until it has been seen once. */
    val showIntro: Boolean
        get() = !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(INTRO_SEEN, false)

    override fun onCreate() {
        super.onCreate()
        applyDarkMode(PreferenceManager.getDefaultSharedPreferences(this).getString("dark_mode", null) ?: DarkMode.FOLLOW_SYSTEM.value)
        generation = ServiceLocator.appContainer(this).generateLevels(levelLimit)
    }

    /** The colour theme used until one is chosen. */
    fun getColorTheme(): ColorTheme = ColorTheme.BLUE

    companion object {
        const val INTRO_SEEN = "intro_seen"

        /** The intent that opens the puzzle screen on that level. */
        @JvmStatic
        fun levelIntent(context: Context, difficulty: Difficulty, id: Int): Intent =
            Intent(context, KuromasuActivity::class.java)
                .putExtra("difficulty_level", difficulty.ordinal)
                .putExtra("puzzle_index", id)

        @JvmStatic
        fun applyDarkMode(value: String) {
            val mode = DarkMode.entries.firstOrNull { it.value == value } ?: DarkMode.FOLLOW_SYSTEM
            AppCompatDelegate.setDefaultNightMode(mode.nightMode)
        }
    }
}
