package settings

import android.app.LocaleManager
import android.content.Context
import android.os.Build
import android.os.LocaleList
import androidx.core.os.LocaleListCompat
import androidx.preference.PreferenceManager

/** The app languages; the first is the system's. */
enum class Language(val code: String, val displayName: String) {
    SYSTEM("default", "System"),
    ENGLISH("en", "English");

    companion object {
        /** The app's locales: the platform's from Android 13 on, before that the chosen language. */
        fun appLocales(context: Context): LocaleListCompat =
            if (Build.VERSION.SDK_INT >= 33) {
                LocaleListCompat.wrap(context.getSystemService(LocaleManager::class.java).applicationLocales)
            } else {
                val code = PreferenceManager.getDefaultSharedPreferences(context).getString("language", SYSTEM.code)
                if (code == SYSTEM.code) LocaleListCompat.getEmptyLocaleList() else LocaleListCompat.forLanguageTags(code)
            }

        /** Sets the app's locales to the language with that code ("default": the system's). */
        fun setAppLocales(context: Context, code: String) {
            if (Build.VERSION.SDK_INT >= 33) {
                context.getSystemService(LocaleManager::class.java).applicationLocales =
                    if (code == SYSTEM.code) LocaleList.getEmptyLocaleList() else LocaleList.forLanguageTags(code)
            }
        }
    }
}
