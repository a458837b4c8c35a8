/*
 * Picks the activity's colour style from the stored "color_theme" preference before the activity
 * builds itself. If no value is stored, it first saves the app's default colour. When the activity
 * resumes, it compares the colour name stored in the current theme with the preference and
 * recreates the activity if they differ, so a change made on another screen takes effect on
 * return. getColorTheme reads the same preference the same way for that comparison.
 */
package app.ui

import app.levels.LambdaObserver
import android.os.Bundle
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import android.preference.PreferenceManager
import com.cybetro.grid_puzzle.kuromasu.KuromasuApp
import com.cybetro.grid_puzzle.kuromasu.R
import app.locator.ServiceLocator

/**
 * Base activity that applies the app color theme via XML theme overlay and recreates on change.
 */
abstract class ThemedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val prefs = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE)
        var colorTheme = prefs.getString("color_theme", null)
        // On first launch nothing is stored yet, so the app default is saved. Later reads here and
        // in getColorTheme then return the same value.
        if (colorTheme == null) {
            val defaultTheme = (application as KuromasuApp).getColorTheme()
            colorTheme = defaultTheme.value
            prefs.edit().putString("color_theme", colorTheme).apply()
        }
        // Any unrecognised string gets the Paper style, the same as "paper".
        val themeResId = when (colorTheme) {
            "red" -> R.style.Theme_Kuromasu_Red
            "orange" -> R.style.Theme_Kuromasu_Orange
            "yellow" -> R.style.Theme_Kuromasu_Yellow
            "green" -> R.style.Theme_Kuromasu_Green
            "teal" -> R.style.Theme_Kuromasu_Teal
            "blue" -> R.style.Theme_Kuromasu_Blue
            "bright_blue" -> R.style.Theme_Kuromasu_BrightBlue
            "dark_blue" -> R.style.Theme_Kuromasu_DarkBlue
            "purple" -> R.style.Theme_Kuromasu_Purple
            "paper" -> R.style.Theme_Kuromasu_Paper
            else -> R.style.Theme_Kuromasu_Paper
        }
        // setTheme must come before super.onCreate so the chosen style is in place before any
        // views are built with it.
        setTheme(themeResId)
        super.onCreate(savedInstanceState)

        ServiceLocator.appContainer(application as KuromasuApp).levelPackEvents
            .observe(this, LambdaObserver { event ->
                when (event) {
                    is LevelPackEvent.PackDeleted,
                    is LevelPackEvent.PackRefreshed,
                    is LevelPackEvent.ImportResultProvided -> Unit
                }
            })
    }

    override fun onResume() {
        super.onResume()
        val typedValue = TypedValue()
        // Example: the activity was built with Paper, then the user picks "teal" in settings. On
        // return, "paper" differs from "teal", so recreate runs onCreate again and the Teal style
        // is applied.
        theme.resolveAttribute(R.attr.colorTheme, typedValue, true)
        if (typedValue.string != getColorTheme()) {
            recreate()
        }
    }

    /** Shows the layout, whose toolbar becomes the action bar with Up. */
    fun setContentWithUp(layout: Int) {
        setContentView(layout)
        // The layout must contain a view with the id toolbar for it to become the action bar.
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Same lookup as onCreate: it returns the stored colour name, or saves and returns the app
     * default when none is stored.
     */
    fun getColorTheme(): String {
        val prefs = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE)
        var theme = prefs.getString("color_theme", null)
        if (theme == null) {
            theme = (application as KuromasuApp).getColorTheme().value
            prefs.edit().putString("color_theme", theme).apply()
        }
        return theme!!
    }
}
