package settings

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity

/**
 * Runs when the settings show: with recreate (dark mode set by the battery saver), the night mode
 * is set again, so the screen is recreated if the battery state changed it. available tells
 * whether the store answers.
 */
class ThemeRecreateRunnable(
    val available: Boolean,
    val recreate: Boolean,
    val fragment: SettingsFragment,
    val activity: FragmentActivity,
) : Runnable {
    override fun run() {
        if (recreate && fragment.isAdded && !activity.isFinishing) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
        }
    }
}
