/*
 * Builds the settings screen from the preferences resource, then adds what the XML lacks: a puzzle
 * switch built in code, dark-mode, color-theme and language choices derived from their enums, a
 * reset confirmation dialog and the link between the two timer switches. onCreatePreferences must
 * set app and prefs first, since later steps read both. SettingsChangeListener handles changes
 * with kind 0 for dark mode and kind 1 for color theme. Once the view exists, a coroutine checks
 * billing availability and posts theme recreation to the UI thread.
 */
package settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference

import com.cybetro.grid_puzzle.kuromasu.KuromasuApp
import com.cybetro.grid_puzzle.kuromasu.R
import com.cybetro.grid_puzzle.shared.ui.settings.SettingsActivity

import actions.PreferenceActions
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceFragmentCompat
import android.preference.PreferenceManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dialogs.DialogActions
import dialogs.ResetConfirmListener
import handlers.PreferenceHandlers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SettingsFragment : PreferenceFragmentCompat() {
    /**
     * Both are set in onCreatePreferences only when an activity is attached; reading either before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var app: KuromasuApp
    lateinit var prefs: SharedPreferences

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val activity = activity
        if (activity != null) {
            app = activity.application as KuromasuApp
            // Opens the file named as the default shared preferences, so values written by these
            // preferences can be read back here.
            prefs = activity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(activity), Context.MODE_PRIVATE)
        }
        setPreferencesFromResource(R.xml.preferences, rootKey)
        val category = findPreference<PreferenceCategory>("puzzle_specific_preferences")
        if (category != null) {
            app // the application must have been attached
            val context: Context = preferenceManager.context
            // Added in code with a default of true; no icon space is reserved, so it aligns
            // without an icon gap.
            val switchPreference = SwitchPreference(context, null)
            switchPreference.key = "highlight_finished_viewers"
            val titleRes = R.string.pref_highlight_finished_viewers
            val titleStr = context.resources.getString(titleRes)
            switchPreference.title = titleStr
            switchPreference.setDefaultValue(true)
            val preferences = listOf(switchPreference)
            for (preference in preferences) {
                preference.isIconSpaceReserved = false
                category.addPreference(preference)
            }
        }

        val sdk = Build.VERSION.SDK_INT
        val belowQ = sdk < Build.VERSION_CODES.Q

        val allModes = DarkMode.entries
        val filteredModes = allModes
            .filter { mode -> if (belowQ) mode != DarkMode.FOLLOW_SYSTEM else mode != DarkMode.FOLLOW_SYSTEM_COMPAT }
            .toTypedArray()
        // Labels and values come from the same filtered array, so entry i and value i always
        // describe the same mode.
        val darkModeLabels = filteredModes.map { getString(it.titleRes) }.toTypedArray<CharSequence>()
        val darkModeValues = filteredModes.map { it.value }.toTypedArray<CharSequence>()

        val darkModePref = findPreference<ListPreference>("dark_mode")
        if (darkModePref != null) {
            darkModePref.entries = darkModeLabels
            darkModePref.entryValues = darkModeValues
            val value = "followSystem"
            darkModePref.setDefaultValue(value)
            darkModePref.onPreferenceChangeListener = SettingsChangeListener(this, 0)
        }

        val colorModes = ColorTheme.entries
        val colorLabels = colorModes.map { getString(it.titleRes) }.toTypedArray<CharSequence>()
        val colorEntries = colorModes.map { it.value }.toTypedArray<CharSequence>()

        val colorThemePref = findPreference<ListPreference>("color_theme")
        if (colorThemePref != null) {
            colorThemePref.entries = colorLabels
            colorThemePref.entryValues = colorEntries
            colorThemePref.onPreferenceChangeListener = SettingsChangeListener(this, 1)
        }

        val allLanguages = Language.entries
        val langKeys = allLanguages.map { it.code }.toTypedArray<CharSequence>()
        val langLabels = allLanguages.map { it.displayName }.toTypedArray<CharSequence>()
        // Only the first label is replaced, with the localized system-language string; its code
        // stays as it was.
        langLabels[0] = getString(R.string.system_language)

        // With no app locales set the value is "default"; otherwise it is the first locale's
        // language, falling back to "en" when the locale is null.
        val initialLang = if (Language.appLocales(requireContext()).isEmpty) {
            "default"
        } else {
            val locale = Language.appLocales(requireContext()).get(0)
            if (locale != null) locale.language ?: "en" else "en"
        }

        val languagePref = findPreference<ListPreference>("language")
        if (languagePref != null) {
            languagePref.entries = langLabels
            languagePref.entryValues = langKeys
            // Setting value here replaces any stored choice, so the list shows the current app
            // locale.
            languagePref.value = initialLang
            languagePref.onPreferenceChangeListener = PreferenceHandlers(12)
        }

        val resetPref = findPreference<Preference>("reset_puzzles")
        val act = getActivity()
        if (act != null) {
            // The confirmation dialog is built once, up front, and is only shown through the reset
            // preference's click listener; without an activity neither is set up.
            val builder = MaterialAlertDialogBuilder(act)
            builder.setTitle(R.string.reset_puzzles_title)
            builder.setMessage(R.string.reset_puzzles_msg)
            val positiveBtn = ResetConfirmListener(this, act)
            builder.setPositiveButton(R.string.reset_puzzles_ok, positiveBtn)
            val negativeBtn = DialogActions(2)
            builder.setNegativeButton(R.string.action_cancel, negativeBtn)
            val dialog = builder.create()
            val pref = resetPref
            if (pref != null) {
                pref.onPreferenceClickListener = PreferenceActions(5, dialog)
            }
        }

        val showTimePref = findPreference<SwitchPreference>("show_puzzle_timer")
        // The puzzle timer switch starts disabled when the stored show_time flag, which defaults
        // to true, is false; the main switch's listener receives the sub-switch, which may be
        // null.
        if (!prefs.getBoolean("show_time", true) && showTimePref != null) {
            showTimePref.isEnabled = false
        }
        val showTimeMain = findPreference<SwitchPreference>("show_time")
        if (showTimeMain != null) {
            showTimeMain.onPreferenceChangeListener = PreferenceActions(4, showTimePref)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parentActivity = activity
        if (parentActivity is SettingsActivity) {
            // recreate is true only when the default night mode is MODE_NIGHT_AUTO_BATTERY.
            val recreate = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
            // Runs on the IO dispatcher in a new scope with its own Job; the billing check happens
            // there, and themeRecreateCoroutine posts the UI work back to the main thread.
            CoroutineScope(Job() + Dispatchers.IO).launch {
                themeRecreateCoroutine(parentActivity, recreate, this@SettingsFragment)
            }
        }
    }
}
