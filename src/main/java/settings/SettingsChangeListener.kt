/*
 * Handles two settings changes, chosen by kind: 0 applies the new dark-mode string app-wide, and
 * any other kind recreates the host activity if one is attached.
 */
package settings

import androidx.preference.Preference

import com.cybetro.grid_puzzle.kuromasu.KuromasuApp


class SettingsChangeListener(
    val owner: SettingsFragment,
    val kind: Int
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        if (kind == 0) {
            owner.app // the application must have been attached
            KuromasuApp.applyDarkMode(newValue as String)
        } else {
            val activity = owner.getActivity()
            if (activity != null) {
                activity.recreate()
            }
        }
        // Returning true lets the preference store the new value.
        return true
    }
}
