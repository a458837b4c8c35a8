package handlers

import androidx.preference.Preference
import settings.Language

/** kind 12: the language list sets the app's locales. */
class PreferenceHandlers(val kind: Int) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        Language.setAppLocales(preference.context, newValue as String)
        return true
    }
}
