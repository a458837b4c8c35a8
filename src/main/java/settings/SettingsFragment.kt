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

import a.a_2
import a3.N_2
import a3.T_2
import a3.c_2
import actions.PreferenceActions
import dialogs.DialogActions
import dialogs.ResetConfirmListener
import h.p_2
import handlers.PreferenceHandlers
import o0.s_2
import o0.x_2
import p5.F_2

class SettingsFragment : s_2() {
    lateinit var app: KuromasuApp
    lateinit var prefs: SharedPreferences

    override fun c(rootKey: String?) {
        val activity = activity
        // Without an activity, app and prefs stay uninitialized, and the later reads of them
        // throw.
        if (activity != null) {
            app = activity.application as KuromasuApp
            prefs = activity.getSharedPreferences(x_2.a(activity), 0)
        }
        val adapter = b
        if (adapter == null) {
            throw RuntimeException("This should be called after super.onCreate.")
        }
        val theScreen = adapter.d(requireContext())
        var root = theScreen
        // A non-null rootKey must name a nested PreferenceScreen, or this throws.
        if (rootKey != null) {
            val obj = theScreen.A(rootKey)
            if (obj is PreferenceScreen) {
                root = obj
            } else {
                throw IllegalArgumentException("Preference object with key $rootKey is not a PreferenceScreen")
            }
        }
        val resultPref = root as PreferenceScreen?
        val prevRoot = adapter.h
        // A root is only swapped in when it changes. The hasMessages check keeps at most one
        // message 1 queued.
        if (resultPref != prevRoot) {
            if (prevRoot != null) {
                prevRoot.n()
            }
            adapter.h = resultPref
            if (resultPref != null) {
                d = true
                if (e) {
                    val handler = g
                    if (!handler.hasMessages(1)) {
                        handler.obtainMessage(1).sendToTarget()
                    }
                }
            }
        }
        val category = b("puzzle_specific_preferences") as PreferenceCategory?
        if (category != null) {
            app // the application must have been attached
            val context: Context = adapter.a
            val switchPreference = SwitchPreference(context, null)
            switchPreference.l = "highlight_finished_viewers"
            if (switchPreference.r && TextUtils.isEmpty("highlight_finished_viewers")) {
                if (TextUtils.isEmpty(switchPreference.l)) {
                    throw IllegalStateException("Preference does not have a key assigned.")
                }
                switchPreference.r = true
            }
            val titleRes = 2131951753
            val titleStr = context.resources.getString(titleRes)
            // h() is only called when the title text actually changes.
            if (!TextUtils.equals(titleStr, switchPreference.h)) {
                switchPreference.h = titleStr
                switchPreference.h()
            }
            switchPreference.u = true
            val preferences = listOf(switchPreference)
            for (preference in preferences) {
                if (preference.C) {
                    preference.C = false
                    preference.h()
                }
                category.z(preference)
            }
        }

        val sdk = Build.VERSION.SDK_INT
        // Exactly one system-following mode is offered: FOLLOW_SYSTEM from API 29,
        // FOLLOW_SYSTEM_COMPAT below it.
        val defaultIsOldSdk = sdk < 29

        val allModes = DarkMode.entries
        val filteredModes = allModes
            .filter { mode -> if (defaultIsOldSdk) mode != DarkMode.FOLLOW_SYSTEM else mode != DarkMode.FOLLOW_SYSTEM_COMPAT }
            .toTypedArray()
        // Labels and entries come from the same filtered list, so their positions match.
        val extractedLabels = filteredModes.map { getString(it.titleRes) }.toTypedArray<CharSequence>()
        val extractedEntries = filteredModes.map { it.value }.toTypedArray<CharSequence>()

        val darkModePref = b("dark_mode") as ListPreference?
        if (darkModePref != null) {
            darkModePref.B(extractedLabels)
            darkModePref.V = extractedEntries
            val value = "followSystem"
            darkModePref.u = value
            // Dark mode changes use kind 0 of SettingsChangeListener. The color theme below uses
            // kind 1, which recreates the activity.
            darkModePref.e = SettingsChangeListener(this, 0)
        }

        val colorModes = ColorTheme.entries
        val colorLabels = colorModes.map { getString(it.titleRes) }.toTypedArray<CharSequence>()
        val colorEntries = colorModes.map { it.value }.toTypedArray<CharSequence>()

        val colorThemePref = b("color_theme") as ListPreference?
        if (colorThemePref != null) {
            colorThemePref.B(colorLabels)
            colorThemePref.V = colorEntries
            colorThemePref.e = SettingsChangeListener(this, 1)
        }

        val allLanguages = Language.entries
        val langKeys = allLanguages.map { it.code }.toTypedArray<CharSequence>()
        val langLabels = allLanguages.map { it.displayName }.toTypedArray<CharSequence>()
        // Slot 0 shows the system-language label, while its code keeps the value declared for that
        // entry.
        langLabels[0] = getString(R.string.system_language)

        // No app locales means "default". Otherwise the first locale's language is used, falling
        // back to "en".
        val initialLang = if (p_2.b().a.a.isEmpty()) {
            "default"
        } else {
            val locale = p_2.b().a.a.get(0)
            if (locale != null) locale.language ?: "en" else "en"
        }

        val languagePref = b("language") as ListPreference?
        if (languagePref != null) {
            languagePref.B(langLabels)
            languagePref.V = langKeys
            languagePref.C(initialLang)
            languagePref.e = PreferenceHandlers(12)
        }

        val resetPref = b("reset_puzzles") as Preference?
        val act = getActivity()
        if (act != null) {
            // The confirmation dialog is always built, but it is only attached if the reset
            // preference exists.
            val builder = v3.b_2(act)
            val dialogBuilder = builder.c
            dialogBuilder.d = dialogBuilder.a.getText(R.string.reset_puzzles_title)
            val msgStr = dialogBuilder.a.getText(R.string.reset_puzzles_msg)
            dialogBuilder.f = msgStr
            val okStr = dialogBuilder.a.getText(R.string.reset_puzzles_ok)
            val positiveBtn = ResetConfirmListener(this, act)
            dialogBuilder.g = okStr
            dialogBuilder.h = positiveBtn
            val cancelStr = dialogBuilder.a.getText(R.string.action_cancel)
            val negativeBtn = DialogActions(2)
            dialogBuilder.i = cancelStr
            dialogBuilder.j = negativeBtn
            val dialog = builder.g()
            val pref = resetPref
            if (pref != null) {
                pref.f = PreferenceActions(5, dialog)
            }
        }

        val showTimePref = b("show_puzzle_timer") as SwitchPreference?
        if (!prefs.getBoolean("show_time", true) && showTimePref != null) {
            showTimePref.v(false)
        }
        val showTimeMain = b("show_time") as SwitchPreference?
        if (showTimeMain != null) {
            // The main switch's handler receives the timer switch, which may be null.
            showTimeMain.e = PreferenceActions(4, showTimePref)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parentActivity = activity
        if (parentActivity is SettingsActivity) {
            val colorSetting = (c_2.d(parentActivity).g as N_2).a_5() as T_2
            val recreate = colorSetting.a() == 3
            // The check runs in a coroutine with the recreate flag, and the fragment is passed on
            // to the resulting UI work.
            p5.x_2.l(p5.x_2.a(a_2.C(p5.x_2.b(), F_2.b)), null, {
                themeRecreateCoroutine(parentActivity, recreate, this@SettingsFragment)
            }, 3)
        }
    }
}
