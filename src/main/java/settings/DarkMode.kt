/*
 * Lists the night-mode choices, each pairing a title string, the value kept in the dark_mode
 * preference and the AppCompatDelegate mode applied for it.
 */
package settings

import androidx.appcompat.app.AppCompatDelegate
import com.cybetro.grid_puzzle.kuromasu.R

/** The dark mode choices: value is stored in the preference dark_mode. */
enum class DarkMode(val titleRes: Int, val value: String, val nightMode: Int) {
    LIGHT(R.string.dark_mode_light, "light", AppCompatDelegate.MODE_NIGHT_NO),
    DARK(R.string.dark_mode_dark, "dark", AppCompatDelegate.MODE_NIGHT_YES),
    FOLLOW_SYSTEM(R.string.dark_mode_follow_system, "followSystem", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
    FOLLOW_SYSTEM_COMPAT(R.string.dark_mode_battery, "followSystemCompat", AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY),
}
