package actions

import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.SwitchPreference

/**
 * kind 5, a click: shows the dialog (payload); kind 4, a change of show_time: the puzzle timer
 * switch (payload) is enabled only while times are shown.
 */
class PreferenceActions(val kind: Int, val payload: Any?) :
    Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        (payload as AlertDialog).show()
        return true
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        (payload as SwitchPreference?)?.isEnabled = newValue as Boolean
        return true
    }
}
